/*
 * Callback interface that playback code uses to report buffering, state and position changes,
 * track changes and stops.
 */
package app.callback;

import playback.PlaybackState;
import position.PlaybackPosition;

public interface PlaybackListener {

  void setBuffering(boolean buffering);

  void onStateChanged(PlaybackState state, PlaybackPosition position);

  void onTrackChanged(PlaybackState state);

  void onStopped();
}
