/*
 * Defines the callbacks an image request reports through, extending Request.Listener with ad,
 * bitmap, data, extra, size, message and network-exchange hooks. DefaultImpls holds an empty
 * static body for each callback, and NO_OP forwards each of its 18 overrides to the matching one,
 * so that listener does nothing. ListenerFactory maps a request to a listener; its DEFAULT goes
 * through ListenerFactories.create and hands back the shared NO_OP for any request. The two holder
 * classes are private-constructor singletons whose only member is INSTANCE.
 */
package app.engine;

import android.graphics.Bitmap;

import ad.Ad;
import ad.AdOptions;

import app.imageview.ImageSize;

import extra.Extra;

import fetch.Response;

import request.Event;
import request.Metadata;
import request.Request;
import request.Result;

public interface ImageEventListener extends Request.Listener {
    /**
     * Interface fields are implicitly public static final, so HOLDER only exposes the
     * ListenerHolder singleton through the interface and carries no state.
     */
    ListenerHolder HOLDER = ListenerHolder.INSTANCE;

    // Listener that ignores every event.
    ImageEventListener NO_OP = new ImageEventListener() {
        @Override
        public void onAdLoaded(Request request, Ad ad, Metadata metadata) {
            ImageEventListener.DefaultImpls.onAdLoaded(this, request, ad, metadata);
        }

        @Override
        public void onAdStart(Request request, Ad ad, Metadata metadata, AdOptions options) {
            ImageEventListener.DefaultImpls.onAdStart(this, request, ad, metadata, options);
        }

        @Override
        public void onBitmapLoaded(Request request, Bitmap bitmap) {
            ImageEventListener.DefaultImpls.onBitmapLoaded(this, request, bitmap);
        }

        @Override
        public void onBitmapReady(Request request, Bitmap bitmap) {
            ImageEventListener.DefaultImpls.onBitmapReady(this, request, bitmap);
        }

        @Override
        public void onDataChanged(Request request, Object value) {
            ImageEventListener.DefaultImpls.onDataChanged(this, request, value);
        }

        @Override
        public void onDataLoaded(Request request, Object value) {
            ImageEventListener.DefaultImpls.onDataLoaded(this, request, value);
        }

        @Override
        public void onEvent(Request request, Event event) {
            ImageEventListener.DefaultImpls.onEvent(this, request, event);
        }

        @Override
        public void onExtra(Request request, Extra extra) {
            ImageEventListener.DefaultImpls.onExtra(this, request, extra);
        }

        @Override
        public void onExtraUpdated(Request request, Extra extra) {
            ImageEventListener.DefaultImpls.onExtraUpdated(this, request, extra);
        }

        @Override
        public void onImageSize(Request request, ImageSize imageSize) {
            ImageEventListener.DefaultImpls.onImageSize(this, request, imageSize);
        }

        @Override
        public void onMessage(Request request, String message) {
            ImageEventListener.DefaultImpls.onMessage(this, request, message);
        }

        @Override
        public void onReady(Request request) {
            ImageEventListener.DefaultImpls.onReady(this, request);
        }

        @Override
        public void onRequestEnd(Request request) {
            ImageEventListener.DefaultImpls.onRequestEnd(this, request);
        }

        @Override
        public void onRequestSent(Request request, fetch.Request fetchRequest, Metadata metadata) {
            ImageEventListener.DefaultImpls.onRequestSent(this, request, fetchRequest, metadata);
        }

        @Override
        public void onRequestStart(Request request) {
            ImageEventListener.DefaultImpls.onRequestStart(this, request);
        }

        @Override
        public void onResponse(Request request, fetch.Request fetchRequest, Metadata metadata, Response response) {
            ImageEventListener.DefaultImpls.onResponse(this, request, fetchRequest, metadata, response);
        }

        @Override
        public void onResult(Request request, Result result) {
            ImageEventListener.DefaultImpls.onResult(this, request, result);
        }

        @Override
        public void onValue(Request request, Object value) {
            ImageEventListener.DefaultImpls.onValue(this, request, value);
        }
    };

    /**
     * One static no-op per callback, each taking the listener as an explicit first argument. An
     * implementer can forward the events it does not handle here instead of writing empty bodies,
     * as NO_OP does for all of them. Every method ignores all of its arguments.
     */
    abstract class DefaultImpls {
        public static void onExtra(ImageEventListener listener, Request request, Extra extra) {
        }

        public static void onExtraUpdated(ImageEventListener listener, Request request, Extra extra) {
        }

        public static void onValue(ImageEventListener listener, Request request, Object value) {
        }

        public static void onImageSize(ImageEventListener listener, Request request, ImageSize imageSize) {
        }

        public static void onAdStart(ImageEventListener listener, Request request, Ad ad, Metadata metadata, AdOptions options) {
        }

        public static void onAdLoaded(ImageEventListener listener, Request request, Ad ad, Metadata metadata) {
        }

        public static void onRequestSent(ImageEventListener listener, Request request, fetch.Request fetchRequest, Metadata metadata) {
        }

        public static void onResponse(ImageEventListener listener, Request request, fetch.Request fetchRequest, Metadata metadata, Response response) {
        }

        public static void onMessage(ImageEventListener listener, Request request, String message) {
        }

        public static void onBitmapReady(ImageEventListener listener, Request request, Bitmap bitmap) {
        }

        public static void onBitmapLoaded(ImageEventListener listener, Request request, Bitmap bitmap) {
        }

        public static void onReady(ImageEventListener listener, Request request) {
        }

        public static void onDataChanged(ImageEventListener listener, Request request, Object value) {
        }

        public static void onDataLoaded(ImageEventListener listener, Request request, Object value) {
        }

        public static void onEvent(ImageEventListener listener, Request request, Event event) {
        }

        public static void onResult(ImageEventListener listener, Request request, Result result) {
        }

        public static void onRequestStart(ImageEventListener listener, Request request) {
        }

        public static void onRequestEnd(ImageEventListener listener, Request request) {
        }
    }

    void onAdLoaded(Request request, Ad ad, Metadata metadata);

    void onAdStart(Request request, Ad ad, Metadata metadata, AdOptions options);

    void onBitmapLoaded(Request request, Bitmap bitmap);

    void onBitmapReady(Request request, Bitmap bitmap);

    void onDataChanged(Request request, Object value);

    void onDataLoaded(Request request, Object value);

    @Override
    void onEvent(Request request, Event event);

    void onExtra(Request request, Extra extra);

    void onExtraUpdated(Request request, Extra extra);

    void onImageSize(Request request, ImageSize imageSize);

    void onMessage(Request request, String message);

    void onReady(Request request);

    @Override
    void onRequestEnd(Request request);

    /**
     * fetch.Request is written out in full because the simple name Request already means
     * request.Request in this file, and both types appear in one signature.
     */
    void onRequestSent(Request request, fetch.Request fetchRequest, Metadata metadata);

    @Override
    void onRequestStart(Request request);

    void onResponse(Request request, fetch.Request fetchRequest, Metadata metadata, Response response);

    @Override
    void onResult(Request request, Result result);

    void onValue(Request request, Object value);

    /**
     * Gives each request its listener, either a fresh instance per request or one shared object.
     */
    interface ListenerFactory {
        /**
         * A method reference to ListenerFactories.create, so the default factory returns NO_OP for
         * every request.
         */
        ListenerFactory DEFAULT = ListenerFactories::create;
        DefaultFactoryHolder HOLDER = DefaultFactoryHolder.INSTANCE;

        final class DefaultFactoryHolder {
            static final DefaultFactoryHolder INSTANCE = new DefaultFactoryHolder();

            private DefaultFactoryHolder() {
            }
        }

        ImageEventListener create(Request request);

        abstract class ListenerFactories {
            /**
             * Delegates to noOp, which ignores the request and returns the shared NO_OP. Callers
             * get the same non-null object each time, so identity comparisons against NO_OP hold.
             */
            public static final ImageEventListener create(Request request) {
                return noOp(request);
            }

            private static ImageEventListener noOp(Request request) {
                return ImageEventListener.NO_OP;
            }
        }
    }

    /**
     * The private constructor leaves INSTANCE as the only instance. The class has no fields, so it
     * is reachable only as the marker exposed through HOLDER.
     */
    final class ListenerHolder {
        static final ListenerHolder INSTANCE = new ListenerHolder();

        private ListenerHolder() {
        }
    }
}
