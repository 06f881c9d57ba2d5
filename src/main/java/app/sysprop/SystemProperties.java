/*
 * Reads one Android system property by running the getprop binary as a child process and taking
 * the first line of its output. Any exception yields an empty string, and the reader and process
 * are released in finally.
 */
package app.sysprop;

import com.elrilor.util.debug.AroDebug;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public abstract class SystemProperties {

    private static String getpropPath = "/system/bin/getprop";


    public static String getProperty(String key) {
        String ret = "";
        BufferedReader fin = null;
        Process process = null;
        try {
            // Because stderr is merged into stdout, a message that getprop prints to stderr would
            // be read as the value.
            process = new ProcessBuilder().command(getpropPath, key).redirectErrorStream(true).start();
            fin = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String value = fin.readLine();
            // readLine returns null when getprop prints nothing, which leaves the empty default in
            // place.
            if (null != value) {
                ret = value;
            }
        } catch (Exception e) {
            AroDebug.LogE("aro_common", e);
            ret = "";
        } finally {
            if (null != fin) {
                try {
                    fin.close();
                } catch (IOException e) {
                    AroDebug.LogE("aro_common", e);
                }
            }
            if (null != process) {
                // destroy ends the child even if it is still running after the first line has been
                // read.
                process.destroy();
            }
        }
        return ret;
    }

}
