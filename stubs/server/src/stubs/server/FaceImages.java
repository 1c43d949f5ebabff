// Stand-in for the SDK's server, for tests and the example app (not part of the SDK):
// renders the reference face images stubs/server/faces/{known,other}.png.
package stubs.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

/**
 * 480x640, default rendering hints (no antialiasing), background RGB(60,90,140). Camera frames of
 * the same person are rendered to the same spec. Run from the repo root:
 * {@code java -cp <classes> stubs.server.FaceImages}.
 */
public final class FaceImages {
    private FaceImages() {}

    public static BufferedImage render(String person) {
        BufferedImage img = new BufferedImage(480, 640, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(60, 90, 140));
        g.fillRect(0, 0, 480, 640);
        if (person.equals("known")) {
            g.setColor(new Color(225, 175, 140));
            g.fillOval(110, 130, 260, 340);
            g.setColor(new Color(30, 25, 25));
            g.fillOval(168, 248, 44, 24);
            g.fillOval(268, 248, 44, 24);
            g.setColor(new Color(170, 70, 70));
            g.fillOval(195, 380, 90, 24);
        } else if (person.equals("other")) {
            g.setColor(new Color(165, 110, 80));
            g.fillOval(130, 150, 220, 300);
            g.setColor(new Color(30, 25, 25));
            g.fillOval(175, 250, 40, 28);
            g.fillOval(265, 250, 40, 28);
            g.setColor(new Color(120, 40, 40));
            g.fillOval(205, 370, 70, 20);
            g.setColor(new Color(40, 30, 20));
            g.fillRect(130, 150, 220, 60);
        } else {
            throw new IllegalArgumentException("unknown person " + person);
        }
        g.dispose();
        return img;
    }

    public static void main(String[] args) throws Exception {
        for (String person : new String[] {"known", "other"}) {
            ImageIO.write(render(person), "png", new File(StubServer.DIR, "faces/" + person + ".png"));
        }
    }
}
