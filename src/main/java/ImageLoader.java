import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import javax.microedition.lcdui.Image;

public final class ImageLoader {

    /**
     * Reads resource /name once; each id is offset << 32 | length of one PNG in it, and id 0
     * gives null.
     */
    public static Image[] load(long[] ids, String name) {
        try {
            byte[] data = read(name);
            Image[] images = new Image[ids.length];
            for (int i = 0; i < ids.length; i++) {
                if (ids[i] != 0) {
                    images[i] = Image.createImage(data, (int) (ids[i] >>> 32), (int) ids[i]);
                }
            }
            return images;
        } catch (IOException e) {
            throw new RuntimeException(name + ": " + e);
        }
    }

    /** The whole of resource /name. */
    public static byte[] read(String name) throws IOException {
        InputStream in = ImageLoader.class.getResourceAsStream("/" + name);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        for (int n = in.read(chunk); n > 0; n = in.read(chunk)) {
            bytes.write(chunk, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }
}
