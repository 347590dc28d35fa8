/*
 * A Processing sketch that sets a signature image beside a date built from number images, and
 * saves the result as a PNG in the output folder. setup loads twelve number images and the images
 * in the signature folder. Each frame, draw lays out the signature, a gap, then month, day and
 * year, followed by a drag handle, six buttons and two sliders. Mouse and key handlers change the
 * shared fields (signatureNum, m/d/y, wiggleRoom, heightWiggle, the slider values and the
 * toggles). Those fields are read by draw, by alphaContrast, which rebuilds destination each
 * frame, and by makeGraphic, which repeats the layout offscreen and saves it.
 */
import java.io.File;
import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PGraphics;
import processing.core.PImage;
import processing.data.StringList;

public class SignatureGernerator1_2 extends PApplet {

	/**
	 * Replaced in setup by six buttons; button i sits at x = 60 + i * 200, so i = 5 spans 1060 to
	 * 1240 inside the 1300 px window.
	 */
	ArrayList<buttonClass> buttonslist = new ArrayList<buttonClass>();

	// d1-2 and m1-2 and y1-2 are the 10s place and 1s place of day, d, and
	// month, m, and year, y
	int d1, d2, m1, m2, y1, y2, m, d, y;

	/**
	 * Indices 0 to 9 are picked by a single digit value; index 10 is drawn between month and day
	 * and index 11 between day and year.
	 */
	PImage[] numberImages = new PImage[12];
	PImage[] signatures = new PImage[6];
	PImage slash, slash2, signature, ssignature, bgImage;

	// alphaG is the offscreen image that makeGraphic saves
	PGraphics alphaG, salphaG,emptySig;

	// signature variables

	boolean skinny = true;
	PFont font;
	int monthX, dayX, yearX, monthW, dayW, yearW;
	int textcounter = 0; // to print to screen
	/**
	 * With snapInterval, this gives the time window after a save during which the white overlay
	 * and the saving message are shown.
	 */
	long snapTimer;
	int snapInterval = 3000;
	/**
	 * fade is the alpha of the white overlay; it starts at 255 and drops by 1 per frame while the
	 * save window lasts.
	 */
	int fade, signatureNum = 0;
	boolean showDate = true;
	/**
	 * Horizontal gap in pixels between the signature's right edge and the month; dragging keeps it
	 * in 30..400.
	 */
	int wiggleRoom = 50;
	boolean scaleBoolean = false;
	int startscale;
	boolean mouseFlag;
	int endOfDate;
	/**
	 * Vertical offset added to every date glyph; dragging keeps it in -20..50.
	 */
	int heightWiggle = 0;

	boolean setbackground;
	int totalSigs;

	/**
	 * ARGB buffer the same size as the current signature, written by alphaContrast; it is
	 * recreated whenever signatureNum changes so the sizes keep matching.
	 */
	PImage destination;
	PImage holdimage;
	PImage outputImage;


	int c, newpix;
	boolean click, knob, click2, knob2;
	/**
	 * Both knob values are slider x positions in 50..350 that also serve directly as the filter's
	 * threshold and darkening inputs.
	 */
	float alphaKnob = 200;
	float contrastKnob = 150;
	boolean enableAlpha = false, enableContrast;
	boolean showSig = true;

	/* ----------------------------------------- */
	
	StringList sigFileNames;

	// ArrayList
	ArrayList<PImage> signatureImages = new ArrayList<PImage>();

	File dir;
	File[] files;
	PImage p1;

	public void setup() {
		buttonslist = new ArrayList<buttonClass>();
		for (int i = 0; i < 6; i++) {
			buttonslist.add(new buttonClass(60 + i * 200, height - 30, 180, 30,
					i));
		}

		font = createFont("helvetica", 12);
		textFont(font);
		alphaG = createGraphics(width, height);
		salphaG = createGraphics(width, height);

		numberImages[0] = loadImage("numbers/num0.png");
		numberImages[1] = loadImage("numbers/num1.png");
		numberImages[2] = loadImage("numbers/num2.png");
		numberImages[3] = loadImage("numbers/num3.png");
		numberImages[4] = loadImage("numbers/num4.png");
		numberImages[5] = loadImage("numbers/num5.png");
		numberImages[6] = loadImage("numbers/num6.png");
		numberImages[7] = loadImage("numbers/num7.png");
		numberImages[8] = loadImage("numbers/num8.png");
		numberImages[9] = loadImage("numbers/num9.png");
		numberImages[10] = loadImage("numbers/num10.png");
		numberImages[11] = loadImage("numbers/num11.png");

		// Must run before draw, which indexes signatureImages on every frame; autoimport's get(0)
		// needs at least one image in the folder.
		autoimport();
		d = day();
		m = month();
		y = year();

		// Back-dating the timer by one interval keeps the saving overlay from showing at startup.
		snapTimer = millis() - snapInterval;

		bgImage = loadImage("checker.jpg");
	}

	public void draw() {
		background(255);
		image(bgImage, 0, 0);
		alphaContrast();
		// Splits day and month into tens and ones digits, e.g. d = 7 gives d1 = 0, d2 = 7, and m =
		// 12 gives m1 = 1, m2 = 2.
		d1 = d / 10;
		d2 = d % 10;
		m1 = m / 10;
		m2 = m % 10;
		// The year is drawn as fixed 2 and 0 glyphs plus two digits, e.g. 2024 gives 24, so y1 =
		// 2, y2 = 4; only years 2000 to 2099 give indices 0..9.
		int shortYear = y - 2000;
		y1 = shortYear / 10;
		y2 = shortYear % 10;
		int locX = 10;
		if (showSig) {
			if (enableAlpha) {
				image(destination, locX, height / 2 - destination.height / 2);
			} else{ 
				image(signatureImages.get(signatureNum), locX, height / 2
						- signatureImages.get(signatureNum).height / 2);
			}
		}
		// Advances by the signature width even when it is hidden or filtered, so the date keeps
		// its place when the toggles change.
		locX += signatureImages.get(signatureNum).width + wiggleRoom;
		monthX = locX;
		if (showDate) {
			// Each glyph is centred on the window's mid-height, shifted by heightWiggle, and locX
			// moves right by that glyph's width.
			image(numberImages[m1], locX, height / 2 - numberImages[m1].height
					/ 2 + heightWiggle);
			locX += numberImages[m1].width;

			image(numberImages[m2], locX, height / 2 - numberImages[m2].height
					/ 2 + heightWiggle);
			locX += numberImages[m2].width;

			image(numberImages[10], locX, height / 2
					- numberImages[10].height / 2 + heightWiggle);
			locX += numberImages[10].width;
			// monthX, dayX and yearX are recorded so mouseReleased can tell which field a click
			// lands on.
			dayX = locX;

			image(numberImages[d1], locX, height / 2 - numberImages[d1].height
					/ 2 + heightWiggle);
			locX += numberImages[d1].width;

			image(numberImages[d2], locX, height / 2 - numberImages[d2].height
					/ 2 + heightWiggle);
			locX += numberImages[d2].width;

			image(numberImages[11], locX, height / 2
					- numberImages[11].height / 2 + heightWiggle);
			locX += numberImages[11].width;
			yearX = locX;

			image(numberImages[2], locX, height / 2 - numberImages[2].height
					/ 2 + heightWiggle);
			locX += numberImages[2].width;

			image(numberImages[0], locX, height / 2 - numberImages[0].height
					/ 2 + heightWiggle);
			locX += numberImages[0].width;

			image(numberImages[y1], locX, height / 2 - numberImages[y1].height
					/ 2 + heightWiggle);
			locX += numberImages[y1].width;

			image(numberImages[y2], locX, height / 2 - numberImages[y2].height
					/ 2 + heightWiggle);
			endOfDate = locX + numberImages[y2].width + 30;
		}
		locX += numberImages[y2].width;

		// salphaG is a full-window overlay that mouseReleased replaces with a blank graphic after
		// a date click.
		image(salphaG, 0, 0);

		fill(255);
		// st is the signature's right edge; the line from st to st + wiggleRoom with two
		// arrowheads shows the gap and is the drag handle, filled dark while dragging.
		int st = signatureImages.get(signatureNum).width;
		line(st, 20, st, 100);
		line(st, 50 + heightWiggle, st + wiggleRoom, 50 + heightWiggle);

		if (scaleBoolean)
			fill(1);
		triangle(st, 50 + heightWiggle, st + 10, 45 + heightWiggle, st + 10,
				55 + heightWiggle);
		triangle(st + wiggleRoom, 50 + heightWiggle, st + wiggleRoom - 10,
				45 + heightWiggle, st + wiggleRoom - 10, 55 + heightWiggle);

		// Hit-test widths cover only the digits; the year includes the fixed 2 and 0 glyphs.
		monthW = numberImages[m1].width + numberImages[m2].width;
		dayW = numberImages[d1].width + numberImages[d2].width;
		yearW = numberImages[y1].width + numberImages[y2].width
				+ numberImages[2].width + numberImages[0].width;

		fill(0);
		textFont(font, 16);
		text("Signature Generator", 20, 20);
		textFont(font, 16);
		if (textcounter > 0) {
			textcounter--;
			text("Signature Saved", width - 700, 20);
		}

		textFont(font, 20);
		if ((millis() - snapTimer) < snapInterval) {
			if (fade > 0)
				fade--; 
			fill(255, fade);
			rect(0, 0, width, height);
			fill(30, 70, 180);
			text("saving signature and date into output folder", width - 720,
					20);
		}
		
		///////// FOR BUTTONS

		if (scaleBoolean == true) {
			setbackground = true;
			// While the handle is held, the per-frame mouse movement is added to the offset and
			// gap, then clamped.
			heightWiggle += mouseY - pmouseY;
			heightWiggle = constrain(heightWiggle, -20, 50);

			wiggleRoom += mouseX - pmouseX;
			wiggleRoom = constrain(wiggleRoom, 30, 400);
		}

		for (int i = buttonslist.size() - 1; i >= 0; i--) {
			buttonClass dbutton = buttonslist.get(i);
			dbutton.display();
		}

		drawKnobs();

	}/*****************************************************************************   buttons!          *******/
	public void mousePressed() {

		// The grab zone is a 20 px band around the arrow at y = 50 + heightWiggle, from the
		// signature edge to 30 px past the gap.
		if (mouseY < 60 + heightWiggle && mouseY > 40 + heightWiggle) {
			if (mouseX > signatureImages.get(signatureNum).width
					&& mouseX < signatureImages.get(signatureNum).width + 30
							+ wiggleRoom) {
				scaleBoolean = true;
			}
		}

		// A press within 10 px of a slider handle starts dragging it; the circle at (20, 40)
		// toggles the filter.
		if (dist(mouseX, mouseY, alphaKnob, 40) < 10)
			knob = true;
		if (dist(mouseX, mouseY, 20, 40) < 10)
			enableAlpha = !enableAlpha;
		if (dist(mouseX, mouseY, contrastKnob, 60) < 10)
			knob2 = true;
	}

	public void mouseReleased() {
		scaleBoolean = false;

		// A release in the 40 px band just above mid-height raises the field under the pointer,
		// and the band just below lowers it. Month wraps 12 to 1 and day 31 to 1 for every month,
		// while the year is unbounded.
		if (mouseY < height / 2 & mouseY > height / 2 - 40) {
			if (mouseX > monthX && mouseX < monthX + monthW) {
				m++;
				if (m > 12)
					m = 1;
			}
			if (mouseX > dayX && mouseX < dayX + dayW) {
				d++;
				if (d > 31)
					d = 1;
			}
			if (mouseX > yearX && mouseX < yearX + yearW) {
				y++;
			}
			salphaG = createGraphics(width, height);
		}
		if (mouseY > height / 2 & mouseY < height / 2 + 40) {
			if (mouseX > monthX && mouseX < monthX + monthW) {
				m--;
				if (m < 1)
					m = 12;
			}
			if (mouseX > dayX && mouseX < dayX + dayW) {
				d--;
				if (d < 1)
					d = 31;
			}
			if (mouseX > yearX && mouseX < yearX + yearW) {
				y--;
			}
			salphaG = createGraphics(width, height);
		}
		// Releasing anywhere ends both slider drags.
		knob = false;
		knob2 = false;
	}

	public void keyPressed() {
		// 's' steps to the next signature, wrapping at totalSigs, and resizes destination to
		// match; Enter saves just like the Make Image button.
		if (key == 's') {
			signatureNum++;
			if (signatureNum >= totalSigs)
				signatureNum = 0;
			destination = createImage(signatureImages.get(signatureNum).width,
					signatureImages.get(signatureNum).height, ARGB);
		}
		if (keyCode == ENTER) {
			snapTimer = millis();
			fade = 255;
			makeGraphic();
		}
	}

	
	
	/*************************************************************
	 * 
	 * BUTTON CLASS
	 * 
	 *************************************************************/

	class buttonClass {

		/**
		 * num picks both the action on click and the label; button 5 gets its own bluish fill.
		 */
		int xloc, yloc, w, h, num;
		int counter = 200;

		buttonClass(int _x, int _y, int _w, int _h, int _num) {
			xloc = _x;
			yloc = _y;
			w = _w;
			h = _h;
			num = _num;
		}

		public void display() {
			noFill();
			fill(200, 200);
			if (num == 5)
				fill(180, 180, 240, 200);
			if (mouseX > xloc && mouseX < xloc + w && mouseY > yloc
					&& mouseY < yloc + h) {
				fill(140, 200);
				if (num == 5)
					fill(120, 120, 180, 200);
				// mouseFlag is shared by all buttons, so one held press fires a single action. It
				// clears only when the pointer is over a button with no press held.
				if (mousePressed && !mouseFlag) {
					mouseFlag = true;

					if (num == 0) {
						enableAlpha = !enableAlpha;
					}
					if (num == 1) {
						showSig = !showSig;
					}
					if (num == 4) {
						showDate = !showDate;
						setbackground = true;
					}
					if (num == 2) {
						signatureNum++;
						if (signatureNum >= totalSigs)
							signatureNum = 0;
						setbackground = true;
						destination = createImage(signatureImages.get(
								signatureNum).width, signatureImages.get(
								signatureNum).height, ARGB);
					}
					if (num == 3) {
						d = day();
						m = month();
						y = year();
						setbackground = true;
					}
					if (num == 5) {
						snapTimer = millis();
						fade = 255;
						makeGraphic();
					}
				}
				if (!mousePressed) {
					mouseFlag = false;
				}

			}
			noStroke();
			rect(xloc, yloc, w, h);
			fill(1);
			textFont(font, 16);
			switch (num) {
			case 0:
				text("Background/contrast", xloc + 10, yloc + 26);
				break;
			case 1:
				text("Show/hide signature", xloc + 10, yloc + 26);
				break;
			case 4:
				text("Show/hide date", xloc + 10, yloc + 26);
				break;
			case 2:
				text("Change Signature", xloc + 10, yloc + 26);
				break;
			case 3:
				text("Reset to Today", xloc + 10, yloc + 26);
				break;
			case 5:
				text("Make Image", xloc + 10, yloc + 26);
				break;
			}
			stroke(1);
		}
	}

	/*******************************************************************************
	 * 
	 *  Make bright pixels transparent and darken the rest
	 * 
	 ********************************************************************************/

	public void alphaContrast() {
		// Each frame, every pixel of the current signature is filtered into destination, so slider
		// changes show at once.
		if (enableAlpha) {

			signatureImages.get(signatureNum).loadPixels();
			destination.loadPixels();
			for (int i = 0; i < signatureImages.get(signatureNum).width; i++) {
				for (int j = 0; j < signatureImages.get(signatureNum).height; j++) {
					c = signatureImages.get(signatureNum).get(i, j);
					int original = c;
					
					// The threshold is alphaKnob - 50. With alphaKnob = 200, pixels brighter than
					// 150 become almost fully transparent (alpha 1). The others lose contrastKnob
					// / 4 per channel, e.g. 150 / 4 = 37.5.
					if (brightness(c) > alphaKnob - 50) { //set alpha
						c = color(red(c), green(c), blue(c), 1.0f);
					} else { //subtract contrast
						c = color(red(c) - contrastKnob / 4, green(c)
								- contrastKnob / 4, blue(c) - contrastKnob / 4);
					}
					destination.set(i, j, c);
					signatureImages.get(signatureNum).set(i, j, original);
				}
			}
			destination.updatePixels();
			signatureImages.get(signatureNum).updatePixels(); 
		}
	}

	public void drawKnobs() {
		// Sliders are drawn only while the filter is on. A held knob follows mouseX, clamped to
		// the 50..350 track.
		if (enableAlpha) {
			fill(255);
			if (knob) {
				alphaKnob = mouseX;
				alphaKnob = constrain(alphaKnob, 50, 350);
				fill(180);
			}
			line(50, 40, 350, 40);
			ellipse(alphaKnob, 40, 16, 16);
			fill(255);
			if (knob2) {
				contrastKnob = mouseX;
				contrastKnob = constrain(contrastKnob, 50, 350);
				fill(180);
			}
			line(50, 60, 350, 60);
			ellipse(contrastKnob, 60, 16, 16);
		}
	}
	
	/*******************
	 *  Takes all images files from the "signature" folder within the sketch folder. 
	 */
	public void autoimport() {

		sigFileNames = new StringList();
		// Reads the signature folder under the sketch path, keeping jpeg, jpg, png and gif files
		// in any letter case and skipping paths containing "._"; File.listFiles gives no
		// guaranteed order.
		dir = new File(sketchPath("signature"));
		files = dir.listFiles();

		for (int i = 0; i < files.length; i++) { 
			String path = files[i].getPath(); 
			if (((path.toLowerCase().endsWith(".jpeg")
					|| path.toLowerCase().endsWith(".jpg") || path
					.toLowerCase().endsWith(".png")) || path.toLowerCase()
					.endsWith(".gif")) && !path.contains("._"))
				sigFileNames.append(path);
		}

		// loop through signatures and make a new PImage
		for (int i = 0; i <= sigFileNames.size() - 1; i++) {
			p1 = loadImage(sigFileNames.get(i));
			 signatureImages.add(p1);
		}
		// destination is first sized from the image at index 0, which signatureNum starts on.
		p1 = signatureImages.get(0);
		destination = createImage(p1.width, p1.height, ARGB);

		// totalSigs is the wrap point when cycling with 's' or the Change Signature button.
		totalSigs = signatureImages.size();
	}

	// makes a graphic version of everything
	public void makeGraphic() {

		// Repeats draw's layout into a fresh window-sized buffer with no background or checker, so
		// only the signature and date end up in the saved file.
		int locX = 10;

		alphaG = createGraphics(width, height);
		alphaG.beginDraw();
		alphaG.smooth();
		if (showSig) {
			if (enableAlpha) {
				alphaG.image(destination, locX, height / 2 - destination.height
						/ 2);
			} else
				alphaG.image(signatureImages.get(signatureNum), locX, height
						/ 2 - signatureImages.get(signatureNum).height / 2);
		}
		// destination always matches the current signature's size, so this gives the same offset
		// as draw.
		locX += destination.width + wiggleRoom;
		monthX = locX;
		if (showDate) {
			alphaG.image(numberImages[m1], locX, height / 2 - numberImages[m1].height
					/ 2 + heightWiggle);
			locX += numberImages[m1].width;

			alphaG.image(numberImages[m2], locX, height / 2 - numberImages[m2].height
					/ 2 + heightWiggle);
			locX += numberImages[m2].width;

			alphaG.image(numberImages[10], locX, height / 2
					- numberImages[10].height / 2 + heightWiggle);
			locX += numberImages[10].width;
			dayX = locX;

			alphaG.image(numberImages[d1], locX, height / 2 - numberImages[d1].height
					/ 2 + heightWiggle);
			locX += numberImages[d1].width;

			alphaG.image(numberImages[d2], locX, height / 2 - numberImages[d2].height
					/ 2 + heightWiggle);
			locX += numberImages[d2].width;

			alphaG.image(numberImages[11], locX, height / 2
					- numberImages[11].height / 2 + heightWiggle);
			locX += numberImages[11].width;
			yearX = locX;

			alphaG.image(numberImages[2], locX, height / 2 - numberImages[2].height
					/ 2 + heightWiggle);
			locX += numberImages[2].width;

			alphaG.image(numberImages[0], locX, height / 2 - numberImages[0].height
					/ 2 + heightWiggle);
			locX += numberImages[0].width;

			alphaG.image(numberImages[y1], locX, height / 2 - numberImages[y1].height
					/ 2 + heightWiggle);
			locX += numberImages[y1].width;

			alphaG.image(numberImages[y2], locX, height / 2 - numberImages[y2].height
					/ 2 + heightWiggle);
			endOfDate = locX + numberImages[y2].width + 30;
		}
		locX += numberImages[y2].width;
		alphaG.endDraw();
		// The name joins day, month and the current second with no separators, e.g. d = 7, m = 3
		// at second 45 gives signature7345.png.
		alphaG.save("output/signature" + d + m + second() + ".png");
	}
	
	/**
	 * Button, slider and text positions assume this fixed 1300 by 220 window.
	 */
	public void settings() {  size(1300, 220);}
	static public void main(String[] passedArgs) {
	    // Launches the sketch by class name, passing any command-line arguments after it.
	    String[] appletArgs = new String[] { "SignatureGernerator1_2" };
	    if (passedArgs != null) {
	      PApplet.main(concat(appletArgs, passedArgs));
	    } else {
	      PApplet.main(appletArgs);
	    }
	  }
}
