// Stand-in for the app's backend (test code): the update file that getUpdateInfo's url names (…/doPay.apk),
// fetched by the system's DownloadManager for UpdateDialogUtil.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class UpdateHandlers {

    static void register(StubServer server) {
        server.onFile("doPay.apk", UpdateHandlers::apk);
    }

    /** The update on record as a package (a zip holding its getUpdateInfo fields); none on record = no file. */
    static byte[] apk(State s) {
        if (s.update == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("update.json"));
            zip.write(s.update.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
