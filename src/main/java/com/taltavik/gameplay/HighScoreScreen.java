package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.FontLoader;
import com.taltavik.core.GameEntity;
import com.taltavik.core.Point3;
import com.taltavik.core.Screen;
import com.taltavik.gamemanager.GameImage;
import com.taltavik.gamemanager.Logger;
import com.taltavik.gamemanager.PlatformService;
import com.taltavik.gamemanager.SettingsStore;

public final class HighScoreScreen extends GameEntity implements Runnable {
    private final String title = "GLOBAL HIGH SCORES";
    private FontLoader font = GameManager.fontLoader;
    /**
     * This depends on font being initialised first, which field declaration order ensures.
     */
    int lineHeight = font.height;
    /**
     * @member  backButton                      A back button to show on the bottom left
     * @member  retryButton                     A retry button to show on error
     * @member  backButtonOnError               A back button to show on error
     * @member  background                      A background image to show on the screen
     * @member  backButtonPosition              The position of upper left corner of back button
     * @member  retryButtonPosition             The position of upper left corner of retry button
     * @member  centerPosition                  A point at the screen origin
     * @member  connectionFailed                A boolean to store if communication to server failed
     * @member  loading                         A boolean to store if scores are being loaded
     * @member  showingScores                   A boolean to store if scores are being displayed
     * @member  playerNames                     An array to store names of top players got from server
     * @member  playerScores                    An array to store corresponding scores of top players got from server
     * @member  playerRank                      A variable to store the rank of current player got from server
     */
    private GameImage backButton, retryButton, backButtonOnError, background;
    private Point3 backButtonPosition, retryButtonPosition, centerPosition;
    /**
     * These flags are written by the fetch thread in run() and read by draw() and setPosition() on
     * the render thread, so they are volatile.
     */
    private volatile boolean connectionFailed = false, loading = true, showingScores = false;
    /**
     * Only indices 0 to 29 are filled by parseScores.
     */
    private String[] playerNames = new String[50], playerScores = new String[50];
    private String playerRank = "NA";

    int firstRowY, listBottomY, rankColumnX, nameColumnX, scoreColumnX, rowGap, rowCount;

    /**
     * The constructor will
     *
     * @member  background              Initialize with a jungle background image
     * @member  firstRowY               Decide the y coordinate of first row starting viewable scores list area
     * @member  listBottomY             Calculate the  y coordinate of last row of viewable scores list area
     * @member  rankColumnX             Decide the x coordinate of the column displaying rank numbers
     * @member  nameColumnX             Decide the x coordinate of the column displaying player names
     * @member  scoreColumnX            Decide the x coordinate of the column displaying scores
     * @member  rowGap                  Initialize with a constant difference between each row
     * @member  rowCount                Initialize with total number of rows to show in viewable scores list area
     */
    public HighScoreScreen() {
	background = new GameImage("/images/gameworld/backgrounds/jungle.png");
	backButton = new GameImage("/images/gameworld/gui/buttons/backward.png");
	backButtonOnError = backButton;
	retryButton = new GameImage("/images/gameworld/gui/gameOver/restart.png");

	backButtonPosition = new Point3(0.0F, Screen.height - backButton.getHeight());

	retryButtonPosition = new Point3(Screen.width - retryButton.getWidth(), Screen.height-retryButton.getHeight());

	// With integer division this is always (0, 0).
	centerPosition = new Point3(Screen.width / 2 - Screen.width / 2, Screen.height / 2 - Screen.height / 2);


	// Random points are added until Screen reports them ready.
	while (Screen.randomPointsReady != true) {
	    Screen.addRandomPoint(PlatformService.randomInt(Screen.width), PlatformService.randomInt(Screen.height));
	}

	requestScores();


	firstRowY = Screen.height * 15 / 100;
	listBottomY = Screen.height - Screen.height * 10 / 100;
	rankColumnX = Screen.width * 20 / 100;
	nameColumnX = Screen.width * 25 / 100;
	scoreColumnX = Screen.width * 80 / 100;
	rowGap = lineHeight;
	// This counts the rows that start above listBottomY, one every lineHeight + rowGap pixels. For
	// example, with a height of 480 and a lineHeight of 20, the rows start at y=72,112,...,392,
	// giving 9 rows.
	for (int i = firstRowY; i < listBottomY; i += lineHeight + rowGap) {
	    rowCount++;
	}
    }

    /**
     * We have no use of the update method here
     */
    @Override
    public final void update() {
    }

    /**
     * We have no use of the drawOverlay method here
     */
    @Override
    public final void drawOverlay(PolygonSpriteBatch g) {
    }

    /**
     * Draws the high score screen
     *
     * @param   g                           A graphics object
     * @member  title                        Display the title
     * @member  background                  Display the background
     * @member  backButton                  On bottom left corner, display a button to return to main menu
     * @member  playerRank                  Display the local player rank
     */
    @Override
    public final void draw(PolygonSpriteBatch g) {

	/* Draw the background */
	GameImage.drawImage(g, background, (int) ((Screen.width / 2) - (background.getWidth() / 2)), (int) ((Screen.height / 2) - (background.getHeight() / 2)));

	/* Dim the background */
	GameImage.fillRect(g, 0, 0, Screen.width, Screen.height, 0, 0, 0, 127);

	/* Draw the title */
	font.drawString(title, g, (Screen.width / 2) - (font.getStringWidth(title) / 2), 5 * Screen.height / 100);

	// Loading is tested before connectionFailed, so a retry in progress shows "Loading" and not
	// the old error.
	if (loading) {
	    font.drawString("Loading", g, (Screen.width / 2) - (font.getStringWidth("Loading") / 2), (Screen.height / 2) - (font.height / 2));
	    /* draw a back button on bottom left corner */
	    GameImage.drawImage(g, backButton, (int) (0), (int) (Screen.height - backButton.getHeight()));
	}
	else if (connectionFailed) {

	    font.drawString("Connection to server failed. Retry?", g, (Screen.width / 2) - (font.getStringWidth("Connection to server failed. Retry?") / 2), (Screen.height / 2));

	    /* draw a back button on bottom left corner */
	    GameImage.drawImage(g, backButtonOnError, (int) (0), (int) (Screen.height - backButtonOnError.getHeight()));

	    /* draw a retry button on bottom right corner */
	    GameImage.drawImage(g, retryButton, (int) (Screen.width - retryButton.getWidth()), (int) (Screen.height - retryButton.getHeight()));
	}
	else {
	    if (showingScores) {
		/* draw a back button on bottom left corner */
		GameImage.drawImage(g, backButton, (int) (0), (int) (Screen.height - backButton.getHeight()));

		// Only the first rowCount entries of the arrays are drawn, however many were parsed.
		for (int i = 0; i < rowCount; i++) {
		    font.drawString((i + 1) + ". ", g, rankColumnX, firstRowY + (lineHeight + rowGap) * i);
		    font.drawString(playerNames[i], g, nameColumnX, firstRowY + (lineHeight + rowGap) * i);
		    font.drawString(playerScores[i], g, scoreColumnX, firstRowY + (lineHeight + rowGap) * i);
		}


		/* Draw our position in the scores list */

		/* display under world top list */
		/**
		 * Draw a rectangle for your rank
		 */
		{
		    // The box starts 60% of the text width left of center and is 120% wide, so there is a
		    // 10% margin on each side. For example, text 200 wide gives x = w/2 - 120 and a width
		    // of 240, and the text is drawn at w/2 - 100.
		    float x = (Screen.width / 2 - font.getStringWidth("Your rank: " + playerRank) * 60 / 100);
		    float y = (listBottomY + lineHeight / 2);
		    float width = font.getStringWidth("Your rank: " + playerRank) * 120 / 100;
		    float height = (lineHeight * 2);

		    // These four fills draw a 2-pixel border: top, right, bottom, then left.
		    GameImage.fillRect(g, (int) x, (int) y, (int) (width), 2, -1, 0, 0, -1);
		    GameImage.fillRectWithColor(g, (int) x + width, (int) y, 2.0F, (int) (height), -1, -1);
		    GameImage.fillRectWithColor(g, (int) x, (int) y + height, (int) width + 2, 2.0F, -1, -1);
		    GameImage.fillRect(g, (int) x, (int) y, 2, (int) (height), -1, 0, 0, -1);
		}

		/**
		 * Show your rank in text
		 */
		font.drawString("Your rank: " + playerRank, g, (Screen.width / 2) - (font.getStringWidth("Your rank: " + playerRank) / 2), (listBottomY + lineHeight));
	    }
	}
    }

    @Override
    public final void setState(int state) {
    }

    @Override
    public final void setFrame(int frame) {
    }

    /**
     * @param   pointerId                   The index of this pointer
     * @param   x                           The x-coordinate
     * @param   y                           The y-coordinate
     * @member  backButton                  Check if the back button on bottom left is pressed, or the retry button on bottom right after an error
     */
    @Override
    public final void setPosition(int pointerId, int x, int y) {
	// The back button is tested first, so it works in every state. Retry reacts only while
	// connectionFailed is set.
	if ((x > 0 && x < backButton.getWidth()) && (y > (Screen.height - backButton.getHeight()) && y < Screen.height)) {
	    GameManager.onStateChanged();
	    GameManager.changeScreen(601);
	}
	else if (connectionFailed && ((x > Screen.width - retryButton.getWidth() && x < Screen.width) && (y > (Screen.height - retryButton.getHeight()) && y < Screen.height))) {
	    GameManager.onStateChanged();
	    // requestScores() already clears the flags and starts a new fetch thread.
	    this.requestScores();
	    loading = true;
	    connectionFailed = false;
	}
    }

    @Override
    public final void setSize(int pointerId, int width, int height) {
    }

    @Override
    public final void setVelocity(int pointerId, int width, int height) {
    }

    @Override
    public final void reset() {
	GameManager.changeScreen(601);
    }

    @Override
    public final void setSpeed(int speed) {
    }

    @Override
    public final void dispose() {
	// dispose() pauses the menu music and onEnter() resumes it.
	MainMenuScreen.pauseMenuMusic();
    }

    @Override
    public final void onEnter() {
	MainMenuScreen.resumeMenuMusic();
    }

    @Override
    public final void onExit() {
	// After this, draw() and setPosition() would dereference null fields, so the screen must not
	// be drawn or touched again.
	this.backButtonPosition = null;
	this.retryButtonPosition = null;
	this.centerPosition = null;

	this.backButton = null;
	this.retryButton = null;
	this.backButtonOnError = null;
	this.background = null;

	this.playerNames = null;
	this.playerScores = null;
	this.playerRank = null;
    }

    private void requestScores() {
	connectionFailed = false;
	showingScores = false;
	loading = true;

	/* fetch the scores from the server on a new thread */
	new Thread(this).start();
    }

    @Override
    public final void run() {
	String response;

	Logger.log(" ======  Submitting Score: " + SettingsStore.getSetting("topScore") + " with Username: " + GameManager.topName);

	// The score submission and the score fetch are one request. The body carries the UUID, topName
	// and topScore settings, and the reply is the list to parse.
	response = PlatformService.postToServer("http://highscores.example/scores/JungleRun.php",
			    "UUID=" + SettingsStore.getSetting("UUID") + "&fname=" + SettingsStore.getSetting("topName") + "&score=" + SettingsStore.getSetting("topScore"));

	Logger.log(response);

	// A parse exception leaves the same flag state as a null response.
	try {
	    if (response != null) {
		parseScores(response);
	    }
	    else {
		connectionFailed = true;
		loading = false;
		showingScores = false;
	    }
	}
	catch (Exception e) {
	    connectionFailed = true;
	    loading = false;
	    showingScores = false;
	}

	// The success flags are set only after parsing finished without throwing, so a partly parsed
	// response is never shown.
	if (!connectionFailed) {
	    showingScores = true;
	    loading = false;
	    connectionFailed = false;
	}
    }

    private void parseScores(String response) {

	int startIndex = 0;

	// The response is read as 30 name|score pairs followed by the rank, every field ending in '|'.
	// If a delimiter is missing, indexOf returns -1 and substring throws, which run() turns into a
	// connection failure.
	for (int i = 0; i < 30; i++) {
	    playerNames[i] = response.substring(startIndex, response.indexOf("|", startIndex));

	    startIndex = response.indexOf("|", startIndex) + 1;

	    playerScores[i] = response.substring(startIndex, response.indexOf("|", startIndex));

	    startIndex = response.indexOf("|", startIndex) + 1;
	}

	playerRank = response.substring(startIndex, response.indexOf("|", startIndex));
    }

}
