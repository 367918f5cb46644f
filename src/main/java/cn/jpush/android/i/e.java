/*
 * Static helpers: a great-circle distance in metres from two longitude/latitude pairs, date
 * formatters cached per pattern and handed out one per thread, a JSON array reduced to its
 * non-empty strings, a close that logs failures instead of throwing, and a full read of a stream
 * into bytes. The stream reader uses the close helper for its buffer, and the formatter cache uses
 * the nested ThreadLocal subclass to build each thread's instance.
 */
package cn.jpush.android.i;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

import unnamed.ErrorLogger;

public class e {

    /**
     * Lock used only so that the first ThreadLocal for a pattern is created once.
     */
    private static final Object a = new Object();
    private static ConcurrentHashMap<String, ThreadLocal<SimpleDateFormat>> b = new ConcurrentHashMap();

    /**
     * Each point's arguments come longitude first, then latitude, and the result is rounded to
     * four decimal places. Example: two points on the equator one degree of longitude apart give
     * about 111319.49 m.
     */
    public static double a(double longitude1, double latitude1, double longitude2, double latitude2) {
        // haversine formula on half-angles in radians; 12756274 m is the earth's diameter
        double halfLat1 = latitude1 * 0.008726646259971648D;
        double halfLat2 = latitude2 * 0.008726646259971648D;
        double s = Math.asin(Math.sqrt(Math.pow(Math.sin(halfLat1 - halfLat2), 2.0D) + Math.cos(halfLat1 * 2.0D) * Math.cos(halfLat2 * 2.0D) * Math.pow(Math.sin((longitude1 - longitude2) * 0.008726646259971648D), 2.0D)));
        s *= 12756274.0D;
        return Math.round(s * 10000.0D) / 10000.0D;
    }

    public static SimpleDateFormat a(String pattern) {
        ThreadLocal<SimpleDateFormat> sdf = b.get(pattern);
        if(sdf == null) {
            synchronized (a) {
                sdf = b.get(pattern);
                if(sdf == null) {
                    // Double-checked: a thread that lost the race finds the entry on this second
                    // read and reuses it instead of replacing it.
                    sdf = new a(pattern);
                    b.put(pattern, sdf);
                }
            }
        }

        // Each calling thread gets its own formatter from the ThreadLocal, since SimpleDateFormat
        // keeps mutable parse state.
        return sdf.get();
    }

    public static ArrayList<String> a(JSONArray jArray) {
        ArrayList list = new ArrayList();
        if(jArray != null) {
            if(jArray.length() == 0) {
                return list;
            }

            for(int i = 0; i < jArray.length(); ++i) {
                String ret = jArray.optString(i);
                // Empty entries are dropped, so the result can be shorter than the array; a null
                // array yields an empty list.
                if(!TextUtils.isEmpty(ret)) {
                    list.add(ret);
                }
            }
        }

        return list;
    }

    public static void a(Closeable closeable) {
        try {
            if(closeable != null) {
                closeable.close();
            }
        } catch (IOException ex) {
            // Close failures are logged and swallowed, so callers in finally blocks are not
            // interrupted.
            ErrorLogger.log(ex);
        }

    }

    public static byte[] a(InputStream inputStream) throws IOException {
        if(inputStream == null) {
            throw new IOException("InputStream is null");
        } else {
            ByteArrayOutputStream bufferOut = null;

            try {
                bufferOut = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];

                int bytesRead;
                // Reads in 1024-byte chunks until end of stream; the input stream itself is left
                // open for the caller to close.
                while((bytesRead = inputStream.read(buffer)) != -1) {
                    bufferOut.write(buffer, 0, bytesRead);
                }

                byte[] bytes = bufferOut.toByteArray();
                return bytes;
            } finally {
                a(bufferOut);
            }
        }
    }

    static class a extends ThreadLocal<SimpleDateFormat> {
        private String a;

        a(String pattern) {
            this.a = pattern;
        }

        protected SimpleDateFormat a() {
            return new SimpleDateFormat(this.a, Locale.ENGLISH);
        }

        @Override
        protected SimpleDateFormat initialValue() {
            return this.a();
        }
    }
}
