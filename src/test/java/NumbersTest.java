/*
 * Runs the numbersTest sketch headless through Sketches on a fresh folder holding one grey photo,
 * then feeds it mouse and key events and checks the screen, its boxes and the digit PNGs it writes
 * to numbers/. Pixels are judged by red alone, the photo being grey.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

import processing.core.PApplet;

public class NumbersTest {

	File folder;
	numbersTest sketch;

	/** A photo of light grey paper with dark ink over x 325..974, y 55..164. */
	void start(String name) throws Exception {
		folder = Sketches.folder(name);
		Sketches.image(new File(folder, "original/numbers.jpg"), 1300, 220, 0xffeeeeee, 0xff323232);
		sketch = Sketches.start(new numbersTest(), folder);
		sketch.draw();
	}

	int red(int x, int y) {
		return sketch.get(x, y) >> 16 & 0xff;
	}

	@Test
	public void startShowsBrightPixelsTransparentUnderKnobsAndBoxes() throws Exception {
		start("numbers-start");
		assertTrue(red(300, 40) < 0x80);
		assertTrue(red(300, 60) < 0x80);
		assertTrue(red(30, 130) < 0x80);
		assertTrue(red(1130, 130) < 0x80);
		assertTrue(red(1200, 130) > 0xf0);
		assertTrue(red(650, 110) < 0x32);
		assertEquals(12, sketch.numberslist.size());

		Sketches.press(sketch, 200, 40);
		Sketches.move(sketch, 0, 40);
		Sketches.release(sketch, 0, 40);
		// Dragging the knob from x 200 to x 0 is expected to stop it at 20, and the ink then reads
		// brighter than 0xf0.
		assertEquals(20, sketch.alphaKnob, 0);
		assertTrue(red(650, 110) > 0xf0);
	}

	@Test
	public void dragMovesABoxAndAltDragResizesIt() throws Exception {
		start("numbers-drag");
		numbersTest.NumberClass box = sketch.numberslist.get(0);
		Sketches.press(sketch, 55, 130);
		Sketches.move(sketch, 115, 140);
		Sketches.release(sketch, 115, 140);
		// The box follows the mouse offset, 60 right and 10 down.
		assertEquals(90, box.x);
		assertEquals(100, box.y);

		// With Alt held, a 20 by 5 drag grows width and height to 70 and 85 and leaves x at 90.
		Sketches.type(sketch, (char) PApplet.CODED, PApplet.ALT);
		Sketches.press(sketch, 100, 140);
		Sketches.move(sketch, 120, 145);
		Sketches.release(sketch, 120, 145);
		sketch.keyReleased();
		assertEquals(90, box.x);
		assertEquals(70, box.w);
		assertEquals(85, box.h);
		// After keyReleased the same kind of drag moves the box instead, taking effect in the
		// move's frame before any release.
		Sketches.press(sketch, 100, 140);
		Sketches.move(sketch, 110, 140);
		assertEquals(100, box.x);
		assertEquals(70, box.w);
	}

	@Test
	public void enterOrButtonWritesTwelveTransparentDigits() throws Exception {
		start("numbers-make");
		Sketches.type(sketch, PApplet.ENTER, PApplet.ENTER);
		for (int i = 0; i < 12; i++) {
			BufferedImage digit = ImageIO.read(new File(folder, "numbers/num" + i + ".png"));
			assertEquals(50, digit.getWidth());
			assertEquals(80, digit.getHeight());
		}
		BufferedImage six = ImageIO.read(new File(folder, "numbers/num6.png"));
		assertEquals(0xff, six.getRGB(25, 40) >>> 24);
		assertTrue((six.getRGB(25, 40) >> 16 & 0xff) < 0x32);
		// The centre of digit 6 equals destinationNum at 655,130 inside the ink, while its bottom
		// row and the centre of digit 0 are transparent.
		assertEquals(sketch.destinationNum.get(655, 130), six.getRGB(25, 40));
		assertTrue(six.getRGB(25, 78) >>> 24 < 2);
		assertTrue(ImageIO.read(new File(folder, "numbers/num0.png")).getRGB(25, 40) >>> 24 < 2);

		Sketches.deleteAll(new File(folder, "numbers"));
		// Clicks 1200,200 after emptying the folder, so the twelve files come from the click
		// alone.
		Sketches.click(sketch, sketch.width - 100, sketch.height - 20);
		assertEquals(12, new File(folder, "numbers").list().length);
	}
}
