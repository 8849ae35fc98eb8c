/* Part of the device stand-in: reads a seed file for the server stand-in, from the class path or the file system. */
package host;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class Seeds {
    private Seeds() {
    }

    public static String read(String name) throws IOException {
        try (InputStream in = Seeds.class.getClassLoader().getResourceAsStream(name)) {
            if (in != null) {
                return new String(Call.readAll(in), StandardCharsets.UTF_8);
            }
        }
        return new String(Files.readAllBytes(Paths.get(name)), StandardCharsets.UTF_8);
    }
}
