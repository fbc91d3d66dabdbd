import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 *	<b> GameData </b> class holds the game's images, texts, tables and chapters.
 */
public final class GameData {

	/**
	 * Shared sprites: logo, progress cells, dying strip, attack flash, hp digits, cursor, tile mark, item marker.
	 */
	public static Image[] iconImages = new Image[8];

	/**
	 * Commander portraits.
	 */
	public static Image[] portraitImages = new Image[2];

	/**
	 * Name plate, text background and terrain strip.
	 */
	public static Image[] tileImages = new Image[3];

	/**
	 * Unit card pictures, one per unit type.
	 */
	public static Image[] unitTypeImages = new Image[14];

	/**
	 * Number of images to load.
	 */
	public static final int IMAGE_COUNT = 69;

	/**
	 * Number of images loaded so far.
	 */
	public static int loaded;

	/**
	 * Font of all texts.
	 */
	public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

	/**
	 * Messages: the intro, then victory, defeat and all fallen.
	 */
	public static String[] messageTexts = {
			"Враг у границ. Собери войско и веди его в бой, князь!",
			"Победа! Враг бежит с поля боя. Вперёд, к новой битве!",
			"Поражение. Наше войско разбито. Соберись с силами.",
			"Пали все до единого. Поле боя опустело."};

	/**
	 * Commander's briefing of each chapter.
	 */
	public static String[][] chapterTexts = {
			{"Орда вышла из леса и идёт к реке.", "Бес бьёт издали, не стой у него на виду.", "Разбей их всех, и путь будет открыт."},
			{"Вождь орды ждёт нас у холмов.", "Волки быстры, но лес их держит.", "Победим здесь, и война окончена."}};

	/**
	 * Dialog of each chapter.
	 */
	public static String[][] dialogLines = {
			{"Хан! Уходи за реку, пока цел.", "Земля моя. Бейтесь, если смеете!", "Тогда к бою!"},
			{"Хан, это твой последний бой.", "Мои волки разорвут вас!", "Игорь, я прикрою с холма."}};

	/**
	 * Character who says each dialog line.
	 */
	public static int[][] dialogSpeakers = {{0, 2, 0}, {0, 2, 1}};

	/**
	 * Character names.
	 */
	public static String[] characterNames = {"Игорь", "Ольга", "Хан"};

	/**
	 * Hint of each character.
	 */
	public static String[] hintTexts = {"Ведёт войско в бой.", "Бьёт с холмов метко.", "Вождь тёмной орды."};

	/**
	 * Name, armour, attack, range and description of each unit type.
	 */
	public static String[][] unitDescriptions = {
			{"Шаман", "1", "5", "2-5", "Жжёт огнём издали."},
			{"Бес", "1", "4", "2-4", "Мечет огонь с места."},
			{"Ворон", "1", "3", "2-4", "Клюёт с высоты."},
			{"Орк", "3", "4", "1", "Грубая сила орды."},
			{"Волк", "2", "5", "1", "Быстр, но лес мешает"},
			{"Огр", "4", "6", "1", "Медлен и страшен."},
			{"Вождь", "5", "6", "1", "Вождь тёмной орды."},
			{"Маг", "1", "5", "2-5", "Бьёт молнией издали."},
			{"Пушка", "1", "6", "2-5", "Медленна, но мощна."},
			{"Егерь", "1", "4", "2-4", "Меткий стрелок."},
			{"Воин", "3", "4", "1", "Щит и меч войска."},
			{"Улан", "2", "5", "1", "Быстр, но лес мешает"},
			{"Жрец", "2", "3", "2-3", "Кидает святой огонь"},
			{"Герой", "5", "6", "1", "Лучший из лучших."}};

	/**
	 * Damage bonus of each item.
	 */
	public static int[] itemBonuses = {15, 25};

	/**
	 * Terrain rows of each chapter's map: 0 plain, 1 forest, 2 hill, 3 water.
	 */
	public static int[][][] maps = {
			{{0, 0, 1, 0, 0, 0, 2},
			{0, 0, 0, 0, 0, 2, 2},
			{1, 0, 0, 3, 0, 0, 0},
			{0, 0, 0, 3, 0, 1, 0},
			{0, 0, 0, 0, 0, 1, 0},
			{2, 0, 1, 0, 0, 0, 0},
			{0, 0, 1, 0, 3, 0, 0},
			{0, 0, 0, 0, 3, 0, 1},
			{1, 0, 0, 0, 0, 0, 0}},
			{{2, 2, 0, 0, 1, 0, 0},
			{2, 0, 0, 1, 1, 0, 3},
			{0, 0, 0, 0, 0, 0, 3},
			{1, 1, 0, 2, 0, 0, 0},
			{0, 0, 0, 2, 0, 1, 0},
			{0, 3, 3, 0, 0, 1, 0},
			{0, 0, 0, 0, 0, 0, 0},
			{1, 0, 0, 2, 0, 0, 1},
			{0, 0, 0, 0, 0, 1, 0}}};

	/**
	 * Units of each chapter: type, x, y, item or -1, character or -1.
	 */
	public static int[][][] chapterUnits = {
			{{1, 1, 3, -1, -1}, {3, 1, 1, -1, -1}, {4, 5, 2, -1, -1},
			{10, 2, 6, -1, 0}, {7, 3, 8, 0, -1}, {11, 5, 6, -1, -1}, {9, 1, 8, -1, -1}},
			{{6, 1, 1, 1, 2}, {4, 4, 2, -1, -1}, {2, 2, 3, -1, -1}, {5, 0, 2, -1, -1},
			{10, 2, 7, -1, 0}, {12, 3, 7, -1, 1}, {8, 4, 8, 0, -1}, {9, 1, 8, -1, -1}, {11, 5, 7, -1, -1}}};

	static {
		Unit.damageTable = new int[][] {
			{45, 40, 35, 45, 50, 55, 60},
			{45, 40, 35, 45, 50, 55, 60},
			{45, 40, 35, 45, 50, 55, 60},
			{35, 30, 25, 35, 40, 45, 50},
			{40, 35, 30, 40, 45, 50, 55},
			{30, 25, 20, 30, 35, 40, 45},
			{25, 20, 15, 25, 30, 35, 40},
			{45, 40, 35, 45, 50, 55, 60},
			{45, 40, 35, 45, 50, 55, 60},
			{45, 40, 35, 45, 50, 55, 60},
			{35, 30, 25, 35, 40, 45, 50},
			{40, 35, 30, 40, 45, 50, 55},
			{40, 35, 30, 40, 45, 50, 55},
			{25, 20, 15, 25, 30, 35, 40}};
		// cost, move, terrain kind: 1 on foot, 2 mounted
		Unit.unitStats = new short[][] {{60, 3, 1}, {50, 3, 1}, {50, 4, 1}, {40, 4, 1}, {70, 5, 2}, {60, 3, 1}, {100, 4, 1}};
		// defence, then the move cost for each terrain kind
		Unit.terrainCost = new int[][] {{0, 1, 1}, {2, 2, 3}, {3, 2, 2}, {0, 1000, 1000}};
	}

	/**
	 * Loads the next image: icons, portraits, tiles, unit cards, then unit frames.
	 */
	public static void loadNext() {
		Image[][] arrays = {iconImages, portraitImages, tileImages, unitTypeImages, Unit.frames};
		String[] names = {"iconImages", "portraitImages", "tileImages", "unitTypeImages", "frames"};
		int a = 0, i = loaded;
		while (i >= arrays[a].length) i -= arrays[a++].length;
		try {
			arrays[a][i] = Image.createImage("/" + names[a] + i + ".png");
		}
		catch (IOException e) {
			throw new RuntimeException(e.getMessage());
		}
		loaded++;
	}
}
