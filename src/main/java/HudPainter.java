import javax.microedition.lcdui.Graphics;

/**
 *	<b> HudPainter </b> class draws various transitions and some other visual elements of game. 
 */
public final class HudPainter {

	/**
	 * Draws progress bar between phases.
	 * @param g Graphics context to paint.
	 * @param drawn Amout of disc sections to draw.
	 * @param all Amount of disc sections available.
	 */
	public static void drawProgressBar(Graphics g, int drawn, int all) {
		g.setClip(0, 0, 176, 220);
		g.setColor(0);
		g.fillRect(0, 0, 176, 220);
		g.drawImage(GameData.iconImages[0], 88, 110, Graphics.VCENTER | Graphics.HCENTER);
		//draw disc
		for (int i = 0; i < 16; i++) {
			g.setClip(40 + i * 6, 130, 6, 6);
			// The clip shows one 6 px cell. Shifting the image 6 px left shows its second cell,
			// while the fill loop below shows its first.
			g.drawImage(GameData.iconImages[1], 34 + i * 6, 130, Graphics.TOP | Graphics.LEFT);
		}
		// Each cell is 6 px wide, so the percentage divided by 6 gives filled cells: drawn 5 of 10
		// is 50%, 8 cells; 100% fills all 16. all must not be 0.
		for (int i = 0; i < (drawn * 100 / all) / 6; i++) {
			g.setClip(40 + i * 6, 130, 6, 6);
			g.drawImage(GameData.iconImages[1], 40 + i * 6, 130, Graphics.TOP | Graphics.LEFT);
		}
		g.setClip(0, 0, 176, 220);
		g.setColor(3, 53, 254);
		g.drawString(String.valueOf(drawn * 100 / all) + "%", 88, 140, Graphics.TOP | Graphics.HCENTER);
	}

	/**
	 * Draws in-game messages.
	 * @param g Graphics context to paint.
	 * @param messageIndex Message to draw.
	 * @param drawn Amount of letters to draw.
	 */
	public static void drawMessage(Graphics g, int messageIndex, int drawn) {
		g.setClip(0, 0, 176, 220);
		g.setColor(0);
		g.fillRect(0, 0, 176, 220);
		//draw commander image
		if (messageIndex < 2) {
			// Messages 0 and 1 use the first portrait, all others the second.
			g.drawImage(GameData.portraitImages[0], 2, 40, Graphics.TOP | Graphics.LEFT);
		}
		else {
			g.drawImage(GameData.portraitImages[1], 2, 40, Graphics.TOP | Graphics.LEFT);
		}
		//draw text
		g.setFont(GameData.font);
		g.setColor(0xffffff);
		int i = 0;
		int lines = 0, x = 0;
		for (; i < GameData.messageTexts[messageIndex].length(); i++) {
			if (i > drawn) return;
			// Eleven 15 px characters per line, from x 7 to 172, fit the 176 px screen. Characters
			// 0 through drawn are shown, so drawn counts from 0.
			g.drawChar(GameData.messageTexts[messageIndex].charAt(i), 7 + x * 15, 130 + lines * 16, Graphics.TOP | Graphics.LEFT);
			x++;
			if (x > 10) {
				x = 0;
				lines++;
			}
		}
	}

	/**
	 * Draws commander dialog.
	 * @param chapter Current chapter.
	 * @param g Graphics context to paint.
	 * @param lineIndex Index of line to draw.
	 * @param drawn Amount of letters to draw now.
	 */
	public static void drawLineText(int chapter, Graphics g, int lineIndex, int drawn) {
		g.setFont(GameData.font);
		g.setColor(0xffffff);
		int i = 0;
		int lines = 0, x = 0;
		for (; i < GameData.chapterTexts[chapter][lineIndex].length(); i++) {
			if (i > drawn) return;
			g.drawChar(GameData.chapterTexts[chapter][lineIndex].charAt(i), 7 + x * 15, 150 + lines * 16, Graphics.TOP | Graphics.LEFT);
			x++;
			if (x > 10) {
				x = 0;
				lines++;
			}
		}
	}

	/**
	 * Draws speaker to indicate who is currently talking.
	 * @param g Graphics context to paint.
	 * @param line Line of the dialog.
	 * @param dialog Dialog to draw from.
	 * @param drawn Amount of letters of the dialog line to draw now.
	 */
	public static void drawInfoPanel(Graphics g, int line, int dialog, int drawn) {
		int speaker = GameData.dialogSpeakers[dialog][line];
		int i = 0;
		int lines = 0, letter = 0;
		// Characters 0, 1, 3, 5, 8 and 9 get the left name plate at x 0, and all others the right
		// one at x 95. The name loop repeats this test.
		if (speaker == 0 || speaker == 1 || speaker == 3 || speaker == 5 || speaker == 8 || speaker == 9) {
			g.setClip(0, 134, 81, 10);
			g.drawImage(GameData.tileImages[0], 0, 134, Graphics.TOP | Graphics.LEFT);
			// The plate is built from two clipped slices of one image, its top 10 rows and then
			// rows 8 to 16, for a height of 19 px.
			g.setClip(0, 144, 81, 9);
			g.drawImage(GameData.tileImages[0], 0, 136, Graphics.TOP | Graphics.LEFT);
		}
		else {
			g.setClip(95, 134, 81, 10);
			g.drawImage(GameData.tileImages[0], 95, 134, Graphics.TOP | Graphics.LEFT);
			g.setClip(95, 144, 81, 9);
			g.drawImage(GameData.tileImages[0], 95, 136, Graphics.TOP | Graphics.LEFT);
		}
		//text bg
		g.setClip(0, 153, 176, 20);
		g.drawImage(GameData.tileImages[1], 0, 153, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 173, 176, 14);
		g.drawImage(GameData.tileImages[1], 0, 169, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 187, 176, 21);
		g.drawImage(GameData.tileImages[1], 0, 183, Graphics.TOP | Graphics.LEFT);
		// Keeps the bottom 12 rows out of the clip.
		g.setClip(0, 0, 176, 208);

		g.setColor(0xffffff);
		g.setFont(GameData.font);
		for (; i < GameData.characterNames[speaker].length(); i++) {
			if (speaker == 0 || speaker == 1 || speaker == 3 || speaker == 5 || speaker == 8 || speaker == 9) {
				g.drawChar(GameData.characterNames[speaker].charAt(i), 4 + i * 15, 137, Graphics.TOP | Graphics.LEFT);
			}
			else {
				g.drawChar(GameData.characterNames[speaker].charAt(i), 99 + i * 15, 137, Graphics.TOP | Graphics.LEFT);
			}
		}

		for (i = 0; i < GameData.dialogLines[dialog][line].length(); i++) {
			if (i > drawn) return;
			g.drawChar(GameData.dialogLines[dialog][line].charAt(i), 7 + letter * 15, 156 + lines * 16, Graphics.TOP | Graphics.LEFT);
			letter++;
			if (letter > 10) {
				letter = 0;
				lines++;
			}
		}
	}
	
	/**
	 * Draws a horizontal bar whose top and bottom quarters fade to black.
	 */
	public static void drawGradientBar(int x, int y, int h, int w, int r, int g, int b, Graphics g1) {
		g1.setColor(r, g, b);
		// The middle half is solid and the top and bottom h/4 rows fade linearly. For h 20: rows 5
		// to 14 are solid, and five rows on each side go from 4/5 down to black. With h under 4
		// only the solid part is drawn.
		g1.fillRect(x, y + h / 4, w, h / 2);
		for (int i = 1; i <= h / 4; i++) {
			g1.setColor(r * (h / 4 - i) / (h / 4), g * (h / 4 - i) / (h / 4), b * (h / 4 - i) / (h / 4));
			g1.fillRect(x, y + h / 4 - i, w, 1);
			g1.fillRect(x, y + h * 3 / 4 + i - 1, w, 1);
		}
	}

	/**
	 * Draws menu with details of selected unit.
	 * @param g Graphics context to draw.
	 * @param type Type of unit to draw.
	 * @param character Character index to show instead of unit type header, or -1.
	 */
	public static void drawMenu(Graphics g, int type, int character) {
		g.setClip(0, 66, 176, 22);
		g.drawImage(GameData.tileImages[1], 0, 66, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 88, 176, 19);
		g.drawImage(GameData.tileImages[1], 0, 85, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 107, 176, 19);
		g.drawImage(GameData.tileImages[1], 0, 104, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 126, 176, 16);
		g.drawImage(GameData.tileImages[1], 0, 117, Graphics.TOP | Graphics.LEFT);			
		
		g.setClip(0, 48, 81, 10);
		g.drawImage(GameData.tileImages[0], 0, 48, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 58, 81, 9);
		g.drawImage(GameData.tileImages[0], 0, 50, Graphics.TOP | Graphics.LEFT);
		g.setClip(81, 48, 81, 10);
		g.drawImage(GameData.tileImages[0], 81, 48, Graphics.TOP | Graphics.LEFT);
		g.setClip(81, 58, 81, 9);
		g.drawImage(GameData.tileImages[0], 81, 50, Graphics.TOP | Graphics.LEFT);
		
		g.setClip(0, 142, 81, 10);
		g.drawImage(GameData.tileImages[0], 0, 142, Graphics.TOP | Graphics.LEFT);		
		g.setClip(0, 152, 81, 9);
		g.drawImage(GameData.tileImages[0], 0, 144, Graphics.TOP | Graphics.LEFT);		
		g.setClip(81, 142, 81, 10);
		g.drawImage(GameData.tileImages[0], 81, 142, Graphics.TOP | Graphics.LEFT);		
		g.setClip(81, 152, 81, 10);
		g.drawImage(GameData.tileImages[0], 81, 144, Graphics.TOP | Graphics.LEFT);		

		g.setClip(0, 0, 176, 220);
		g.drawImage(GameData.unitTypeImages[type], 44, 104, Graphics.VCENTER | Graphics.HCENTER);

		g.setColor(0xffffff);
		// With character -1 the unit type's name and description are shown, otherwise that
		// character's name and hint.
		if (character == -1) {
			g.drawString(GameData.unitDescriptions[type][0], 40, 50, Graphics.TOP | Graphics.HCENTER);
		}
		else {
			g.drawString(GameData.characterNames[character], 40, 50, Graphics.TOP | Graphics.HCENTER);
		}
		g.drawString("Доспехи", 86, 50, Graphics.TOP | Graphics.LEFT);
		g.drawString(GameData.unitDescriptions[type][1], 157, 50, Graphics.TOP | Graphics.RIGHT);
		g.drawString("Боевые", 5, 144, Graphics.TOP | Graphics.LEFT);
		g.drawString(GameData.unitDescriptions[type][2], 76, 144, Graphics.TOP | Graphics.RIGHT);
		g.drawString(GameData.unitDescriptions[type][3], 122, 144, Graphics.TOP | Graphics.HCENTER);

		String desc;
		if (character == -1) desc = GameData.unitDescriptions[type][4];
		else desc = GameData.hintTexts[character];
		int x = 0, y = 0;
		for (int i = 0; i < desc.length(); i++) {
			g.drawChar(desc.charAt(i), 90 + 15 * x, 74 + 16 * y, Graphics.TOP | Graphics.LEFT);
			x++;
			// The description wraps every 5 characters, from x 90 to 150.
			if (x == 5) {
				x = 0;
				y++;
			}
		}
	}
}
