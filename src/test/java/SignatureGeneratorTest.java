/*
 * Runs SignatureGernerator1_2 headless through Sketches on a fresh folder of twelve solid digit
 * images, a solid blue JPEG and two signature images, then presses its button row, keys and drags.
 * Results are checked as screen pixels, sketch fields and the PNG written to output/ on ENTER or
 * button 5; savedFile expects exactly one such file, so each test saves at most once.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.LocalDate;

import javax.imageio.ImageIO;

import org.junit.Test;

import processing.core.PApplet;
import processing.core.PImage;

public class SignatureGeneratorTest {

	static final int PAPER = 0xffeeeeee, INK = 0xff646464, CHECKER = 0xff0000c8;

	File folder;
	SignatureGernerator1_2 sketch;

	/**
	 * A sketch folder whose digit images are solid, digit i with red i * 20,
	 * and whose signatures are ink on light grey paper, 200x100 and 300x120.
	 */
	void start(String name) throws Exception {
		folder = Sketches.folder(name);
		for (int i = 0; i < 12; i++) {
			// Digit i is red i * 20, up to 220, so red / 20 gives i back.
			int digit = 0xff000000 | i * 20 << 16;
			Sketches.image(new File(folder, "numbers/num" + i + ".png"), 50, 80, digit, digit);
		}
		Sketches.image(new File(folder, "checker.jpg"), 1300, 220, CHECKER, CHECKER);
		Sketches.image(new File(folder, "signature/a.png"), 200, 100, PAPER, INK);
		Sketches.image(new File(folder, "signature/b.png"), 300, 120, PAPER, INK);
		sketch = Sketches.start(new SignatureGernerator1_2(), folder);
		sketch.draw();
	}

	PImage signature() {
		return sketch.signatureImages.get(sketch.signatureNum);
	}

	void button(int num) {
		// Slots start at x 60, 200 apart, and are clicked 90 in at y 205, so num 5 hits x 1150.
		Sketches.click(sketch, 60 + num * 200 + 90, 205);
	}

	String dateOnScreen() {
		String date = "";
		for (int k = 0; k < 10; k++) {
			// Reads the centre of ten 50-wide slots from monthX; digits 10 and 11 give 10 and 11,
			// and both read as a slash.
			int digit = (sketch.get(sketch.monthX + k * 50 + 25, 110) >> 16 & 0xff) / 20;
			date += digit > 9 ? "/" : "" + digit;
		}
		return date;
	}

	File savedFile() {
		File[] saved = new File(folder, "output").listFiles();
		assertEquals(1, saved.length);
		return saved[0];
	}

	BufferedImage makeImage() throws Exception {
		Sketches.type(sketch, PApplet.ENTER, PApplet.ENTER);
		return ImageIO.read(savedFile());
	}

	@Test
	public void startShowsFirstSignatureAndTodaysDate() throws Exception {
		start("start");
		LocalDate today = LocalDate.now();
		assertEquals(String.format("%02d/%02d/%d", today.getMonthValue(), today.getDayOfMonth(), today.getYear()),
				dateOnScreen());
		// The signature is drawn from x 10, centred on y 110, and the date starts 50 past its
		// right edge.
		assertEquals(10 + signature().width + 50, sketch.monthX);
		assertEquals(INK, sketch.get(10 + signature().width / 2, 110));
	}

	@Test
	public void signatureFolderTakesOnlyImages() throws Exception {
		folder = Sketches.folder("filter");
		for (String name : new String[] { "a.jpg", "b.JPEG", "c.gif", "d.PNG", "._e.png", "f.bmp" }) {
			Sketches.image(new File(folder, "signature/" + name), 20, 10, PAPER, INK);
		}
		new File(folder, "signature/notes.txt").createNewFile();
		sketch = Sketches.start(new SignatureGernerator1_2(), folder);
		// Of the seven files, four are expected to count.
		assertEquals(4, sketch.totalSigs);
	}

	@Test
	public void changeSignatureButtonStepsAndWraps() throws Exception {
		start("button-s");
		PImage first = signature();
		button(2);
		assertEquals(1, sketch.signatureNum);
		assertEquals(signature().width, sketch.destination.width);
		// Ink ends at column 3w/4 - 1, so 10 + 3w/4 - 2 lies just inside it at either width.
		assertEquals(INK, sketch.get(10 + signature().width * 3 / 4 - 2, 110));
		button(2);
		assertEquals(first, signature());
	}

	@Test
	public void keySStepsLikeTheButtonOnScreenAndInTheImage() throws Exception {
		start("key-s");
		button(0);
		Sketches.type(sketch, 's', 0);
		assertEquals(1, sketch.signatureNum);
		int inkEdge = 10 + signature().width * 3 / 4 - 2;
		int dark = sketch.get(inkEdge, 110) >> 16 & 0xff;
		// With contrast on, ink red lies strictly between 0 and INK's 0x64.
		assertTrue(dark > 0 && dark < 0x64);
		int monthX = 10 + signature().width + sketch.wiggleRoom + 25;
		int date = sketch.get(monthX, 110), ink = sketch.get(inkEdge, 110);
		BufferedImage saved = makeImage();
		assertEquals(date, saved.getRGB(monthX, 110));
		assertEquals(ink, saved.getRGB(inkEdge, 110));
		Sketches.type(sketch, 's', 0);
		assertEquals(0, sketch.signatureNum);
	}

	@Test
	public void backgroundContrastMakesPaperTransparentAndInkDarker() throws Exception {
		start("contrast");
		button(0);
		int paperX = 12, paperY = 110 - signature().height / 2 + 2, inkX = 10 + signature().width / 2;
		// The blue JPEG has red near 0, so transparent paper reads below 3.
		assertTrue((sketch.get(paperX, paperY) >> 16 & 0xff) < 3);
		int ink = sketch.get(inkX, 110);
		assertTrue((ink >> 16 & 0xff) > 0 && (ink >> 16 & 0xff) < 0x64);

		button(0);
		// The second press restores exact PAPER; the third turns the effect back on before saving.
		assertEquals(PAPER, sketch.get(paperX, paperY));
		button(0);
		BufferedImage saved = makeImage();
		assertTrue(saved.getRGB(paperX, paperY) >>> 24 < 2);
		assertEquals(ink, saved.getRGB(inkX, 110));

		Sketches.press(sketch, (int) sketch.alphaKnob, 40);
		Sketches.move(sketch, 400, 40);
		Sketches.release(sketch, 400, 40);
		// A drag to 400 is expected to stop at 350, where the destination's paper corner is
		// opaque.
		assertEquals(350, sketch.alphaKnob, 0);
		assertEquals(0xff, sketch.destination.get(2, 2) >>> 24);
	}

	@Test
	public void showHideButtonsHideSignatureAndDate() throws Exception {
		start("show-hide");
		int inkX = 10 + signature().width / 2, dateX = sketch.monthX + 25;
		button(1);
		button(4);
		// With buttons 1 and 4 pressed, the screen equals bgImage at the ink and the date, and the
		// saved PNG has alpha 0 there.
		assertEquals(sketch.bgImage.get(inkX, 110), sketch.get(inkX, 110));
		assertEquals(sketch.bgImage.get(dateX, 110), sketch.get(dateX, 110));
		BufferedImage saved = makeImage();
		assertEquals(0, saved.getRGB(inkX, 110) >>> 24);
		assertEquals(0, saved.getRGB(dateX, 110) >>> 24);
	}

	@Test
	public void clicksAboveAndBelowTheDateStepAndWrapIt() throws Exception {
		start("date");
		int year = sketch.y;
		sketch.m = 12;
		sketch.d = 31;
		sketch.draw();
		// A click at y 100 steps up and one at y 120 steps down; month 12 wraps to 1 and back, and
		// day 31 likewise.
		Sketches.click(sketch, sketch.monthX + 10, 100);
		assertEquals(1, sketch.m);
		Sketches.click(sketch, sketch.monthX + 10, 120);
		assertEquals(12, sketch.m);
		Sketches.click(sketch, sketch.dayX + 10, 100);
		assertEquals(1, sketch.d);
		assertEquals("12/01/" + year, dateOnScreen());
		Sketches.click(sketch, sketch.dayX + 10, 120);
		assertEquals(31, sketch.d);
		Sketches.click(sketch, sketch.yearX + 10, 100);
		assertEquals(year + 1, sketch.y);
		Sketches.click(sketch, sketch.yearX + 10, 120);
		assertEquals(year, sketch.y);
		sketch.y = year + 3;
		// Button 3 restores today's date even with the year moved 3 ahead.
		button(3);
		LocalDate today = LocalDate.now();
		assertEquals(today.getMonthValue() * 100 + today.getDayOfMonth(), sketch.m * 100 + sketch.d);
		assertEquals(today.getYear(), sketch.y);
	}

	@Test
	public void doubleArrowDragSetsGapAndHeightWithinBounds() throws Exception {
		start("spacing");
		int arrowX = signature().width + 20;
		Sketches.press(sketch, arrowX, 50);
		Sketches.move(sketch, arrowX + 100, 60);
		Sketches.move(sketch, arrowX + 100, 60);
		// A 100 by 10 drag from the press gives gap 150 and height 10, so the gap starts at 50.
		assertEquals(150, sketch.wiggleRoom);
		assertEquals(10, sketch.heightWiggle);
		assertEquals(10 + signature().width + 150, sketch.monthX);
		Sketches.move(sketch, arrowX + 1000, 200);
		// Far moves clamp the gap to 30..400 and the height offset to -20..50; after release, a
		// move leaves the gap unchanged.
		assertEquals(400, sketch.wiggleRoom);
		assertEquals(50, sketch.heightWiggle);
		Sketches.move(sketch, arrowX - 1000, 0);
		assertEquals(30, sketch.wiggleRoom);
		assertEquals(-20, sketch.heightWiggle);
		Sketches.release(sketch, 0, 0);
		Sketches.move(sketch, 500, 100);
		assertEquals(30, sketch.wiggleRoom);
	}

	@Test
	public void makeImageButtonSavesTransparentPngOfTheScreen() throws Exception {
		start("make-image");
		int inkX = 10 + signature().width / 2, dateX = sketch.monthX + 25, date = sketch.get(dateX, 110);
		assertFalse(date == sketch.bgImage.get(dateX, 110));
		button(5);
		assertTrue(sketch.millis() - sketch.snapTimer < sketch.snapInterval);
		File saved = savedFile();
		// The name is signature, day, month, digits, .png; the full 1300x220 frame is saved,
		// transparent where nothing is drawn.
		assertTrue(saved.getName().matches("signature" + sketch.d + sketch.m + "\\d+\\.png"));
		BufferedImage image = ImageIO.read(saved);
		assertEquals(1300, image.getWidth());
		assertEquals(220, image.getHeight());
		assertEquals(0, image.getRGB(5, 5) >>> 24);
		assertEquals(INK, image.getRGB(inkX, 110));
		assertEquals(date, image.getRGB(dateX, 110));
	}
}
