/*
 * A Processing sketch that loads one image of printed digits, shows a filtered preview with two
 * slider knobs, and lets the user drag twelve boxes over the digits to crop them. Each frame,
 * adjust rebuilds the preview from the source using the knob values, then draw paints it and every
 * box. Pressing Enter, or releasing the mouse over the button, sets makeimage, so the next draw
 * has each box cut its region through the same filter and save it as a PNG. The mouse handlers and
 * the Alt key set shared flags (move, blockMoving, knob, knob2, scale) that display and adjust
 * read.
 */
import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PGraphics;
import processing.core.PImage;

public class numbersTest extends PApplet{
	ArrayList<NumberClass> numberslist = new ArrayList<NumberClass>();
	PImage numbers;
	boolean scale;
	PImage destinationNum;
	PImage[] numImage = new PImage[12];
	boolean click, knob, click2, knob2, makeimage;
	/**
	 * Slider x positions, kept within 20..350 by adjust and used directly as filter parameters.
	 */
	float alphaKnob=200, contrastKnob = 100;
	PGraphics alphaG;
	int blurNum;
	PFont font;
	/**
	 * Set by the first box hit in mousePressed so one click grabs only one box; cleared on
	 * release.
	 */
	boolean blockMoving;
	/**
	 * Dropped to 100 on a trigger and raised by 10 per frame, so the button fades back to white
	 * over about 16 frames.
	 */
	int buttonFill=255;

	public void setup(){
		numberslist = new ArrayList<NumberClass>();
		newnumber();
		numbers = loadImage("original/numbers.jpg");
		destinationNum = createImage(numbers.width, numbers.height, ARGB);
		font = createFont("helvetica", 14);
		textFont(font);
	}


	public void newnumber() {
		for (int i=0; i<12; i++) {
			// Boxes start at x=30, 100 px apart, so box 11 sits at x=1130 inside the 1300-wide
			// window.
			numberslist.add(new NumberClass((i*100)+30, 90, i));
		}
	}

	public void draw() {
		background(255);
		adjust();

		image(destinationNum, 0, 0);

		boolean doImage=false;
		if (makeimage) doImage=true;

		for (int i=numberslist.size()-1; i>-1; i--) {
			NumberClass dnumber = numberslist.get(i);
			dnumber.display();
			if (doImage) {
				dnumber.makeNumbers();
			}
		}
		// Reset after the loop so one trigger saves each box exactly once.
		makeimage=false;
		
		fill(buttonFill);
		if (buttonFill<255)buttonFill+=10;
		rect(width-140,height-30,110,20,7);
		fill(1);
		text("make numbers",width-130,height-30+14);
		text("Drag boxes over numbers. Option-drag to change size. Crop numbers as close as possible",500,height-16);

	}



	public void keyPressed() {
		if (keyCode==ALT)scale=true;
		if (keyCode==ENTER) {
			makeimage=true;
			buttonFill=100;
		}
	}

	public void keyReleased() {
		scale=false;
	}

	public void mousePressed() {

		// Scanning from the last box, the highest-index box under the cursor wins when boxes
		// overlap.
		for (int i=numberslist.size()-1; i>=0; i--) {
			NumberClass dnumber = numberslist.get(i);
			if(mouseX>dnumber.x&&
					mouseX<dnumber.x+dnumber.w&&
					mouseY>dnumber.y&&
					mouseY<dnumber.y+dnumber.h&&!blockMoving) {

				dnumber.move=true;
				blockMoving=true;
			}
		}

		// A press within 10 px of a knob centre grabs that knob.
		if (dist(mouseX, mouseY, alphaKnob, 40)<10)knob=true;
		if (dist(mouseX, mouseY, contrastKnob, 60)<10)knob2=true;

	}

	public void mouseReleased() {
		for (int i=numberslist.size()-1; i>=0; i--) {
			NumberClass dnumber = numberslist.get(i);
		 
			dnumber.move=false;
			
		}
		knob=false;
		knob2=false;
		blockMoving=false;
		if(mouseX>width-140&&
				mouseX<width-140+110&&
				mouseY>height-30&&
				mouseY<height-30+20) {
			makeimage=true;
			buttonFill=100;
		}

	}



	class NumberClass {
		int x, y, num;
		int w, h, counter=200;
		boolean move, over;
		NumberClass(int _x, int _y, int _num) {
			x=_x;
			y=_y;
			w=50;
			h=80;
			num=_num;
		}

		public void display() {

			if (mouseX>x&&mouseX<x+w&&mouseY>y&&mouseY<y+h) {
				over=true;
			} else {
				over=false;
			} 

			if (move) {
				if (scale) {
					// The mouse delta since the last frame resizes the box while Alt is held,
					// otherwise it moves the box.
					w=w+(mouseX-pmouseX);
					h=h+(mouseY-pmouseY);
				} else {
					x=x+(mouseX-pmouseX);
					y=y+(mouseY-pmouseY);
				}
			}
			noFill();
			if (over) {
				stroke(50, 200, 50);
				if (scale) stroke(50, 50, 200);
				rect (x-1, y-1, w+2, h+2);
				stroke(1);
			}
			rect (x, y, w, h);
			fill(1);
			if (num==10||num==11) {
				text("/", x, y-4);
			} else {
				text(num, x, y-4);
			}
		}

		public void makeNumbers() {
			// The slot index equals num, so each box overwrites its own numbers/numN.png.
			numImage[num] = createImage(w, h, ARGB);
			numbers.loadPixels();
			numImage[num].loadPixels();
			for (int i=0; i<w; i++) {
				for (int j=0; j<h; j++) {	


					// Window coordinates match source pixels because the preview is drawn unscaled
					// at 0,0.
					int c =numbers.get(x+i, y+j);
					// With alphaKnob 200 and contrastKnob 100, pixels brighter than 150 get alpha
					// 1, and the rest lose 25 per channel.
					if (brightness(c)>alphaKnob-50) {
						c=color(red(c), green(c), blue(c), 1);
					} else {
						c=color(red(c)-contrastKnob/4, green(c)-contrastKnob/4, blue(c)-contrastKnob/4);
					}


					numImage[num].set(i, j, c);
				}
			}
			numImage[num].updatePixels();
			numImage[num].save("numbers/num"+num+".png");
		}
	}
	public void adjust() {
		// The whole image is refiltered each frame so knob changes show at once.
		numbers.loadPixels();
		destinationNum.loadPixels();
		for (int i=0; i<numbers.width; i++) {
			for (int j=0; j<numbers.height; j++) {		
				int c = numbers.get(i, j);

				if (brightness(c)>alphaKnob-50) {
					c=color(red(c), green(c), blue(c), 1);
				} else {
					c=color(red(c)-contrastKnob/4, green(c)-contrastKnob/4, blue(c)-contrastKnob/4);
				}
				destinationNum.set(i, j, c);	
			}
		}	
		destinationNum.updatePixels();

		fill(255);
		if (knob) {
			alphaKnob=mouseX;
			alphaKnob=constrain(alphaKnob, 20, 350);
			fill(100);
		}
		line(50, 40, 350, 40);
		ellipse(alphaKnob, 40, 16, 16);
		fill(255);
		if (knob2) {
			contrastKnob=mouseX;
			contrastKnob=constrain(contrastKnob, 20, 350);
			fill(100);
		}
		line(50, 60, 350, 60);
		ellipse(contrastKnob, 60, 16, 16);
	}
	
	public void settings(){
		// Under plain Java, PApplet expects size to be set here rather than in setup.
		size(1300, 220);
	}
	public static void main(String[] passedArgs) {
		String[] appletArgs = new String[] { "numbersTest" };
		if (passedArgs != null) {
			PApplet.main(concat(appletArgs, passedArgs));
		} else {
			PApplet.main(appletArgs);
		}
	}
}
