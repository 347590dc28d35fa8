import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import processing.awt.PGraphicsJava2D;
import processing.core.PApplet;

/**
 * Runs a sketch headless, 1300x220 on an offscreen renderer, with a sketch
 * folder of its own under target/, and writes the images that folder holds.
 */
class Sketches {

	static File folder(String name) {
		// Absolute, so it stays the same path after start changes user.dir.
		File folder = new File("target/sketches/" + name).getAbsoluteFile();
		// Starting empty keeps the file counts in the tests to this run alone.
		deleteAll(folder);
		folder.mkdirs();
		return folder;
	}

	static <T extends PApplet> T start(T sketch, File folder) {
		// sketchPath() runs after user.dir is set, so the sketch finds its files inside this
		// folder.
		System.setProperty("user.dir", folder.getPath());
		sketch.sketchPath();
		sketch.width = 1300;
		sketch.height = 220;
		PGraphicsJava2D g = new PGraphicsJava2D();
		g.setParent(sketch);
		// Not primary: no window opens, and drawing goes to an offscreen image.
		g.setPrimary(false);
		g.setSize(sketch.width, sketch.height);
		sketch.g = g;
		// beginDraw comes before setup so that drawing done in setup has an open renderer.
		g.beginDraw();
		sketch.setup();
		return sketch;
	}

	/** Presses the mouse at x, y and draws a frame, as Processing does. */
	static void press(PApplet sketch, int x, int y) {
		// The previous position equals the new one, so a press carries no drag distance.
		sketch.pmouseX = sketch.mouseX = x;
		sketch.pmouseY = sketch.mouseY = y;
		sketch.mousePressed = true;
		sketch.mousePressed();
		sketch.draw();
	}

	static void move(PApplet sketch, int x, int y) {
		// pmouse keeps the last position so draw sees the step just taken.
		sketch.pmouseX = sketch.mouseX;
		sketch.pmouseY = sketch.mouseY;
		sketch.mouseX = x;
		sketch.mouseY = y;
		sketch.draw();
	}

	static void release(PApplet sketch, int x, int y) {
		sketch.pmouseX = sketch.mouseX = x;
		sketch.pmouseY = sketch.mouseY = y;
		sketch.mousePressed = false;
		sketch.mouseReleased();
		sketch.draw();
	}

	static void click(PApplet sketch, int x, int y) {
		press(sketch, x, y);
		release(sketch, x, y);
	}

	static void type(PApplet sketch, char key, int keyCode) {
		sketch.key = key;
		sketch.keyCode = keyCode;
		// Only keyPressed is sent; tests call keyReleased themselves.
		sketch.keyPressed();
		sketch.draw();
	}

	/** A w x h image of color paper with a block of color ink in its middle half. */
	static void image(File file, int w, int h, int paper, int ink) throws IOException {
		String name = file.getName();
		String format = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		// PNG gets an alpha channel; other formats are written without one.
		BufferedImage image = new BufferedImage(w, h, format.equals("png")
				? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				// Ink covers x from w/4 up to 3w/4, exclusive, e.g. 325..974 for a width of 1300.
				boolean middle = x >= w / 4 && x < w * 3 / 4 && y >= h / 4 && y < h * 3 / 4;
				image.setRGB(x, y, middle ? ink : paper);
			}
		}
		file.getParentFile().mkdirs();
		ImageIO.write(image, format, file);
	}

	static void deleteAll(File file) {
		// listFiles gives null for a plain file or a missing path, which ends the recursion.
		File[] inside = file.listFiles();
		if (inside != null) {
			for (File f : inside) {
				deleteAll(f);
			}
		}
		file.delete();
	}
}
