/*
 * Runs a Processing sketch with three screens, chosen each frame by the screen field: a start
 * screen, a side-scrolling run, and an evaluation screen. setup loads and resizes every image and
 * sound once, then draw calls one screen method per frame, while the mouse and key callbacks
 * switch screens or start a jump. During the run, MovingObject items enter from the right and
 * scroll left. When one touches the character it shifts health and happiness, each kept within
 * 0..18, or raises engScore or codeScore. Timers on millis() send the run to an evaluation 45 s
 * after it starts, back to the run 12 s later, and to a final evaluation 45 s after that, which
 * ends in one of two endings. Health or happiness reaching 0 starts a game-over animation instead.
 */
import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PImage;
import processing.sound.SoundFile;

public class REdigipen extends PApplet {
	PImage bgImage, titleImage, objImage, main, heart, smile, abc, comp, abc2, comp2, up, professor, 
	hamburger, energyDrink, exercise, lollipop, eng, coding, ggImage, notifImage, midReport, 
	ssapable, ssapeba, gradeA, gradeB, gradeC, gradeF, start, startPressed, happyEnding, congratz, badEnding;
	/**
	 * Frame arrays are filled in setup from numbered files; gHealthFrames and gHappyFrames hold 19
	 * frames so a value from 0 to 18 indexes them directly.
	 */
	PImage[] charFrames = new PImage[8];
	PImage[] gHealthFrames = new PImage[19];
	PImage[] gHappyFrames = new PImage[19];
	PImage[] objectImages = new PImage[6];
	PImage[] ggBgImages = new PImage[10];
	PImage[] ggBgScreens = new PImage[8];
	PImage[] midAssessImages = new PImage[5];
	PImage[] warnings = new PImage[3];
	
	SoundFile gameOverSound, warning, obtain;
	int gameStartTime;
	
	float bgX = 0, charX = 125, charY, charSpeed = 5; 
	float charYSpeed = 0, gravity = 0.8f; 
	boolean isJumping = false;
	float jumpStrength = -15; 
	int currentFrame = 0;
	float frameTimer = 0; 
	float frameInterval = 0.2f;
	int screen = 0;
	boolean mouseStartButton = false;
	/**
	 * health and happiness start at 12 and are clamped to 0..18 wherever items change them;
	 * spawnInterval is counted in frames against frameCount, not in milliseconds.
	 */
	int health = 12, happiness = 12, lastSpawnTime = 0, spawnInterval = 60;
	boolean showNotif = false;
	/**
	 * notifDuration and notifTimer count frames; engScore and codeScore only increase, by one per
	 * collected item of their kind.
	 */
	int notifDuration = 40, notifTimer = 0, engScore = 0, codeScore = 0;
	boolean isGameOver = false; 
	/**
	 * The game-over zoom grows by zoomSpeed per frame up to maxZoom, so going from 1.0 to 2.0
	 * takes about 67 frames.
	 */
	float zoomFactor = 1.0f;   
	float zoomSpeed = 0.015f;
	float maxZoom = 2.0f; 
	int ggStart;
	/**
	 * ggOpacity and endOpacity are tint alphas raised each frame toward 255; ggStart holds the
	 * millis() time when game over began.
	 */
	float ggOpacity = 0, endOpacity = 0, fading = 1.2f, endFading = 1.2f;
	/**
	 * Each index, interval and last-time group below cycles a frame sequence: once millis() minus
	 * the last time reaches the interval in milliseconds, the index advances and the time is
	 * stored.
	 */
	int ggIndex = 0; 
	float ggInterval = 150; 
	float lastGameOverTime = 0; 
	
	int ggBgIndex = 0;
	float ggBgInterval = 100; 
	float lastggBgTime = 0;
	
	int midIndex = 0; 
	float midInterval = 100; 
	float lastMidTime = 0;
	
	int warnIndex = 0; 
	float warnInterval = 100; 
	float lastWarnTime = 0; 
	
	/**
	 * transitionToMidScreenTime marks the first evaluation, transitionBackScreenTime the return to
	 * the run, and finalTime the final evaluation; 0 means that stage has not happened yet, and
	 * drawMidScreen picks its branch on finalTime.
	 */
	int transitionToMidScreenTime = 0;
	int transitionBackScreenTime = 0;
	boolean isTransitioningToMid = false;
	boolean isTransitioningBack = false;
	int finalTime = 0;
	int returnToGameScreenTime = 0;
	boolean warningRealkeke = false;
	
	/**
	 * Items currently on the run screen; drawGameScreen adds to this list and removes from it
	 * while iterating backwards.
	 */
	ArrayList<MovingObject> objects = new ArrayList<>();

	/**
	 * Starts the sketch by class name, with any command-line arguments appended after it.
	 */
	public static void main(String[] passedArgs) {
		String[] appletArgs = new String[] { "REdigipen" };
		if (passedArgs != null) {
			PApplet.main(concat(appletArgs, passedArgs));
		} else {
			PApplet.main(appletArgs);
		}
	}

	public void settings() {
		size(800, 450);
	}

	/**
	 * Loads every asset before the first draw; each resize call comes after its load because
	 * resize changes the loaded image itself.
	 */
	public void setup() {
		gameOverSound = new SoundFile(this, "gameOverSound.mp3");
		warning = new SoundFile(this, "warning.mp3");
		obtain = new SoundFile(this, "obtain.mp3");
		happyEnding = loadImage("happyEnding.png");
		bgImage = loadImage("background.png");
		titleImage = loadImage("logo.png");
		ggImage = loadImage("ggImage.png");
		main = loadImage("main.png");
		badEnding = loadImage("badEnding.png");

		// charFrames and ggBgScreens both have 8 slots, so one loop fills both; file numbers start
		// at 1 while array slots start at 0.
		for (int i = 1; i <= charFrames.length; i++) {
			charFrames[i - 1] = loadImage("walk" + i + ".png");
			ggBgScreens[i - 1] = loadImage("gameover" + i + ".png");
		}
		for (int i = 1; i <= gHealthFrames.length; i++) {
			gHealthFrames[i - 1] = loadImage("gauge" + i + ".png");
			gHappyFrames[i - 1] = loadImage("gaugehappy" + i + ".png");
		}
		for (int i = 1; i <= ggBgImages.length; i++) {
			ggBgImages[i - 1] = loadImage("gg" + i + ".png");
		}
		for (int i = 1; i <= midAssessImages.length; i++) {
			midAssessImages[i - 1] = loadImage("evaluating" + i + ".png");
		}
		for (int i = 1; i <= warnings.length; i++) {
			warnings[i - 1] = loadImage("warning" + i + ".png");
		}
		gradeA = loadImage("gradeA.png");
		gradeB = loadImage("gradeB.png");
		gradeC = loadImage("gradeC.png");
		gradeF = loadImage("gradeF.png");
		start = loadImage("start.png");
		startPressed = loadImage("startPressed.png");
		// Slot order matters: drawGameScreen decides an item's effect by comparing its image
		// reference with these slots.
		objectImages[0] = loadImage("lollipop.png");
        objectImages[1] = loadImage("energyDrink.png");
        objectImages[2] = loadImage("exercise.png");
        objectImages[3] = loadImage("hamburger.png");
        objectImages[4] = loadImage("eng.png");
        objectImages[5] = loadImage("coding.png");
		for (int i = 0; i < charFrames.length; i++) {
			charFrames[i].resize(77, 150);
		}
		for (int i = 0; i < gHealthFrames.length; i++) {
			gHealthFrames[i].resize(150, 25);
		}
		for (int i = 0; i < gHappyFrames.length; i++) {
			gHappyFrames[i].resize(150, 25);
		}
		for (int i = 0; i < objectImages.length; i++) {
			objectImages[i].resize(45, 45);
		}
		for (int i = 0; i < warnings.length; i++) {
			warnings[i].resize(45, 45);
		}

		heart = loadImage("health.png");
		smile = loadImage("smile.png");
		abc = loadImage("abc.png");
		comp = loadImage("comp.png");
		abc2 = loadImage("abc2.png");
		comp2 = loadImage("comp2.png");
		up = loadImage("up.png");
		ssapable = loadImage("ssapganeung.png");
		ssapeba = loadImage("ssapebachamchi.png");
		professor = loadImage("professor.png");
		congratz = loadImage("congratz.png");
		
		titleImage.resize(600, 120);
		heart.resize(40, 40);
		smile.resize(40, 40);
		abc.resize(40, 40);
		comp.resize(40, 40);
		up.resize(40, 40);
		ggImage.resize(200, 387);
		// professor and badEnding are stretched to the 800x450 canvas so they cover it when drawn
		// at 0,0.
		professor.resize(width, height);
		badEnding.resize(width, height);
		// Starts 50 px above the ground line (height - 50 = 400), so the character first drops
		// onto it.
		charY = height - 150;
	}

	/**
	 * Only the active screen's method runs each frame, though the millis()-based timers keep
	 * counting on every screen.
	 */
	public void draw() {
		 if (screen == 0) {
			 drawMainScreen();
		 }
		 else if (screen == 1) {
			 drawGameScreen();
		 }
		 else if (screen == 2) {
			 drawMidScreen();
		 }
		 
         
	}
	
	/**
	 * mouseStartButton, set in mouseMoved, draws the pressed image over the start button at the
	 * same spot.
	 */
	public void drawMainScreen() {
		image(main, 0, 0);
		 
		 fill(255); 
		 textSize(64);
		 image(titleImage, width / 2 - 350, height / 8);
		 image(start, 50, 180);
		 if (mouseStartButton) {
			 image(startPressed, 50, 180);
		 }
	}
	
	public void drawGameScreen() {
		background(200);
		 noCursor();
	        
	        // Records the run's start on its first frame; the 45 s count to the first evaluation
	        // runs from here.
	        if (gameStartTime == 0) {gameStartTime = millis();}
		 // Game over is latched: the sound plays and ggStart is set only on the frame where
		 // isGameOver first becomes true.
		 if ((health <= 0 || happiness <= 0) && !isGameOver) {
		     gameOverSound.play();
		     isGameOver = true;
		     ggStart = millis();
		 }
	        
	        if (!isGameOver) {
	        	float currentTime = millis();
	            // The background scrolls 3 px per frame (5 * 0.6) and is drawn twice side by side,
	            // so no gap shows before bgX is reset further down.
	            bgX -= charSpeed * 0.6f; 
	            
	            image(bgImage, bgX, 0);
	            image(bgImage, bgX + bgImage.width, 0);
	            // health and happiness index the gauge frames directly and rely on their 0..18
	            // clamp to stay in bounds.
	            PImage currentHealth = gHealthFrames[health];
	            PImage currentHappy = gHappyFrames[happiness];
	            image(currentHealth, 45, 15);
	            image(currentHappy, 45, 70);
	            image(heart, 10, 10);
	            image(smile, 10, 60);
	            
	            
	            // Advances the walk frame every 0.2 s using the measured frame rate; at 60 fps
	            // that is every 12 frames.
	            frameTimer += 1.0f / frameRate;
	            if (frameTimer >= frameInterval) {
	                frameTimer = 0;
	                currentFrame = (currentFrame + 1) % charFrames.length; 
	            }
	            PImage currentImage = charFrames[currentFrame];
	            image(currentImage, charX, charY - 115);
	            
	            // Gravity applies every frame; with jumpStrength -15 and gravity 0.8 the speed
	            // turns positive after 19 frames, a rise of about 133 px.
	            charYSpeed += gravity;
	            charY += charYSpeed;
	            
	            // Once frameCount is more than spawnInterval past lastSpawnTime, each frame has a
	            // 3% chance to add an item at the right edge.
	            if (frameCount - lastSpawnTime > spawnInterval && random(1) < 0.03f) {
		                // With the character's box spanning y 250..400 on the ground, a 45 px item
		                // needs y of at least 205 to be reached without a jump.
		                float objY = random(height - 350, height - 50);
		                int imgIndex = (int) random(objectImages.length);
		                objects.add(new MovingObject(objectImages[imgIndex], width, objY));
		            }
		            
		            // Iterates backwards so that remove(i) does not skip the next item.
		            for (int i = objects.size() - 1; i >= 0; i--) {
		                MovingObject obj = objects.get(i);
		                obj.update();
		                obj.display();
		                // The hit box starts 150 px above charY and uses the walk frame's 77x150
		                // size, while the sprite itself is drawn 115 px above charY.
		                if (obj.collision(charX, charY - 150, currentImage.width, currentImage.height)) {
		                obtain.play();
		                // The item's kind is the objectImages slot it was created from, found by
		                // reference comparison; every gauge change is clamped to 0..18.
		                if (obj.img == objectImages[0]) {
		                	health = min(18, health + 2);
		                	happiness = min(18, happiness + 1);
		                } else if (obj.img == objectImages[1]) {
		                	health = max(0, health - 2);
		                	happiness = min(18, happiness + 2);
		                } else if (obj.img == objectImages[2]) {
		                	health = min(18, health + 3);
		                } else if (obj.img == objectImages[3]) {
		                	health = max(0, health - 2);
		                	happiness = min(18, happiness + 2);
		                } else if (obj.img == objectImages[4]) {
		                	happiness = max(0, happiness - 2);
		                	engScore++;
		                	notifImage = abc;
		                	showNotif = true;
		                    notifTimer = 0;
		                } else if (obj.img == objectImages[5]) {
		                	happiness = max(0, happiness - 2);
		                	codeScore++;
		                	notifImage = comp;
		                	showNotif = true;
		                    notifTimer = 0;
		                }
		                // A collected item is removed at once, so its effect applies only once.
		                objects.remove(i);
		                } else if (obj.isOffScreen()) {
		                    objects.remove(i);
		                }
		            }
		            
		            // The ground is at y 400; landing stops vertical motion and clears isJumping
		            // so keyPressed allows the next jump.
		            if (charY > height - 50) {
		                charY = height - 50;
		                charYSpeed = 0;
		                isJumping = false;
		            }

		            // Once a full image width has scrolled past, the second copy sits at x 0, so
		            // resetting bgX keeps the picture continuous.
		            if (bgX < -bgImage.width) {
		                bgX = 0;
		            }
		            
		            // The notification icon and arrow follow the character for 40 frames; a new
		            // pickup restarts the count.
		            if (showNotif) {
		                image(notifImage, charX, charY - 150);
		                image(up, charX + 40, charY - 150);
		                notifTimer++;
		                 if (notifTimer > notifDuration) {
		                    showNotif = false;
		                    notifImage = null;
		             }
		        }
		            
		            // While either value is 1..5, the warning sound restarts whenever it ends and
		            // the icon cycles every 100 ms; otherwise the sound is stopped.
		            if ((health <= 5 && health > 0) || (happiness <= 5 && happiness > 0)) {
		            	 if (!warning.isPlaying()) {
		                     warning.play(); 
		                 }
		            	 
		            	 if (currentTime - lastWarnTime >= warnInterval) {
		                     warnIndex = (warnIndex + 1) % warnings.length; 
		                     lastWarnTime = currentTime;
		                 }
		            	
		            	image(warnings[warnIndex], 20, 120);
		            } else {
		                if (warning.isPlaying()) {
		                    warning.stop();
		                }
		            }
		            
		            // The first check fires 45 s after the run starts. The second fires only after
		            // the return from the first evaluation has set transitionBackScreenTime, 45 s
		            // after that return, and sets finalTime so drawMidScreen takes its final
		            // branch. isTransitioningToMid keeps either check from firing twice.
		            if (millis() - gameStartTime >= 45000 && !isTransitioningToMid && transitionBackScreenTime == 0) {
		                transitionToMidScreenTime = millis();
		                isTransitioningToMid = true;
		                screen = 2;
		            } 
		            else if (transitionBackScreenTime != 0 && currentTime - transitionBackScreenTime >= 45000 && !isTransitioningToMid) {
		            	finalTime = millis();
		                isTransitioningToMid = true;
		                screen = 2;
		            }

		        } 
	        else {
	        	float currentTime = millis();
	            // Scales the game-over image about a point near the character; the second
	            // translate shifts the drawing back so the image grows from that point.
	            if (zoomFactor < maxZoom) {
	                zoomFactor += zoomSpeed;
	            }

	            pushMatrix();
	            translate(charX + 100, charY + 150);scale(zoomFactor);
	            translate(-charX - 110, -charY - 50);
	            image(ggImage, charX, charY - 150); 
	            popMatrix();
	            resetMatrix();
	            
	            // ggBgImages play through once, one step every 150 ms, then hold on the last
	            // frame.
	            if (ggIndex < ggBgImages.length - 1 && millis() - lastGameOverTime > ggInterval) {
	                ggIndex++;
	                lastGameOverTime = millis();
	            } image(ggBgImages[ggIndex], 0, 0, width, height);
	            
	            // Two seconds after game over the overlay fades in; ggOpacity is raised twice per
	            // frame, 2.4 in all, so it reaches 255 after about 107 frames.
	            if (millis() - ggStart >= 2000) {
	            	if (ggOpacity < 255) {
	                    ggOpacity += fading;
	                }
	            	
	            	if (currentTime - lastggBgTime >= ggBgInterval) {
	                    ggBgIndex = (ggBgIndex + 1) % ggBgScreens.length; 
	                    lastggBgTime = currentTime;
	                }
	            	
	            	if (ggOpacity < 255) {
	                    ggOpacity += fading;
	                }
	            	tint(255, ggOpacity);
	            	image(ggBgScreens[ggBgIndex], 500, 175);
					noTint();
	            }
	            
	            
	        }
	}
	
	/**
	 * Shows an evaluation in two phases counted from its start time: 4 s of cycling evaluation
	 * frames, then the grades. Before finalTime is set this is the first evaluation, which returns
	 * to the run at 12 s; after that it is the final one, which ends the game at 12 s.
	 */
	public void drawMidScreen() {
        float currentTime = millis();
        
        if (finalTime == 0) {
        	if (currentTime - transitionToMidScreenTime < 4000) {
                image(professor, 0, 0);
                
                if (currentTime - lastMidTime >= midInterval) {
                    midIndex = (midIndex + 1) % midAssessImages.length; 
                    lastMidTime = currentTime;
                }
                image(midAssessImages[midIndex], 50, 100);  
            } 
        	else if (currentTime - transitionToMidScreenTime >= 4000) {
                image(professor, 0, 0); 
                image(abc2, 50, 100); 
                image(comp2, 50, 250);  
                
                 // engScore grades: 0..5 F, 6..10 C, 11..20 B, above 20 A.
                 if (engScore <= 5 && engScore >= 0) {
                     image(gradeF, 200, 100);
                 } else if (engScore > 5 && engScore <= 10) {
                     image(gradeC, 200, 100);
                 } else if (engScore > 10 && engScore <= 20) { 
                	 image(gradeB, 200, 100);
                 } else if (engScore > 20) {
                     image(gradeA, 200, 100);
                 }
                 
                // In this first evaluation codeScore uses wider bands than in the final one: 0..5
                // F, 6..15 C, 16..25 B, above 25 A.
                if (codeScore <= 5 && codeScore >= 0) {
                    image(gradeF, 200, 250);
                } else if (codeScore > 5 && codeScore <= 15) {
                    image(gradeC, 200, 250);
                } else if (codeScore > 15 && codeScore <= 25) {
                    image(gradeB, 200, 250);
                } else if (codeScore > 25) {
                    image(gradeA, 200, 250);
                }
                
                
                
                // A combined score of 35 or more shows ssapable; anything lower shows ssapeba.
                if (engScore+codeScore >= 35) {
                    image(ssapable, 600, 25);
                } else {
                    image(ssapeba, 600, 25);
                }
                
                // At 12 s this returns to the run and stores transitionBackScreenTime, which
                // starts the 45 s count to the final evaluation; isTransitioningBack keeps this
                // from repeating.
                if (transitionToMidScreenTime != 0 && currentTime - transitionToMidScreenTime >= 12000 && !isTransitioningBack) {
    	            transitionBackScreenTime = millis();
    	            isTransitioningToMid = false;
    	            isTransitioningBack = true;
    	            screen = 1;
    	        }
            }
        }
        else if (finalTime != 0) {
        	if (currentTime - finalTime < 4000) {
                image(professor, 0, 0);
                
                if (currentTime - lastMidTime >= midInterval) {
                    midIndex = (midIndex + 1) % midAssessImages.length; 
                    lastMidTime = currentTime;
                }
                image(midAssessImages[midIndex], 50, 100);  
            } 
        	else if (currentTime - finalTime >= 4000) {
                image(professor, 0, 0); 
                image(abc2, 50, 100); 
                image(comp2, 50, 250);  
                
                 if (engScore <= 5 && engScore >= 0) {
                     image(gradeF, 200, 100);
                 } else if (engScore > 5 && engScore <= 10) {
                     image(gradeC, 200, 100);
                 } else if (engScore > 10 && engScore <= 20) { 
                	 image(gradeB, 200, 100);
                 } else if (engScore > 20) {
                     image(gradeA, 200, 100);
                 }
                 
                // In the final grades codeScore uses the same bands as engScore: 0..5 F, 6..10 C,
                // 11..20 B, above 20 A.
                if (codeScore <= 5 && codeScore >= 0) {
                    image(gradeF, 200, 250);
                } else if (codeScore > 5 && codeScore <= 10) {
                    image(gradeC, 200, 250);
                } else if (codeScore > 10 && codeScore <= 20) {
                    image(gradeB, 200, 250);
                } else if (codeScore > 20) {
                    image(gradeA, 200, 250);
                }
                
                if (engScore+codeScore >= 35) {
                    image(ssapable, 600, 25);
                } else {
                    image(ssapeba, 600, 25);
                }
                                
                // Twelve seconds after the final evaluation starts, one of two endings fades in
                // over the grades; the screen then stays here with no further transition.
                if (currentTime - finalTime >= 12000) {
                	// Any collected score gives the happy ending, fading in at 1.2 per frame
                	// (about 213 frames to reach 255); a total of 0 gives the bad ending at 1.4
                	// per frame (about 183 frames).
                	if (engScore + codeScore >= 1) {
                        if (endOpacity < 255) {
                            endOpacity += endFading;
                        }
                        tint(255, endOpacity);
                        image(happyEnding, 0, 0);
                        image(congratz, 400, 325);
                        noTint();
                    } 
                	else {
                        // isGameOver makes the sound play only once, since drawGameScreen no
                        // longer runs on this screen.
                        if (!isGameOver) {
                            gameOverSound.play();
                            isGameOver = true;
                        }
                        if (endOpacity < 255) {
                            endOpacity += endFading + 0.2f;
                        }
                        tint(255, endOpacity);
                        image(badEnding, 0, 0);
                        image(ggBgScreens[1], 600, 325);  
                        noTint();
                    }
                }
            }
        }
        
       
        }
	
		/**
		 * An item that scrolls right to left on the run screen; as an inner class it draws through
		 * the sketch's image() and reads the sketch's charSpeed.
		 */
		class MovingObject {
		    PImage img;
		    float x, y;
		
		    MovingObject(PImage img, float x, float y) {
		        this.img = img;
		        this.x = x;
		        this.y = y;
		    }
		
		    /**
		     * Moves 7.5 px per frame (5 * 1.5), faster than the 3 px background scroll.
		     */
		    public void update() {
		        x -= charSpeed * 1.5f; 
		    }
		
		    public void display() {
		        image(img, x, y);
		    }
		
		    /**
		     * True only once the item's right edge has passed x = 0.
		     */
		    public boolean isOffScreen() {
		        return x < -img.width;
		    }
		
		    /**
		     * Axis-aligned box overlap; because the comparisons are strict, boxes whose edges just
		     * touch count as a hit.
		     */
		    public boolean collision(float charX, float charY, float charWidth, float charHeight) {
		        return !(x > charX + charWidth || x + img.width < charX || y > charY + charHeight || y + img.height < charY);
		    }
		}
		
	/**
	 * The hit area, x 50..180 and y 180..210 (width/2 - 350 and height/2.5 on the 800x450 canvas),
	 * lies over the start image drawn at 50,180; a click there begins the run.
	 */
	public void mousePressed() {
		if (screen == 0) {
			   if (mouseX > width / 2 - 350 && mouseX < width / 2 - 220 && mouseY > height / 2.5f && mouseY < height / 2.5f + 30) {
		            screen = 1;
		        }
		   }
	}
	
	public void mouseMoved() {
		if (screen == 0) {
	        // Uses the same rectangle as mousePressed and drives the pressed-button image on the
	        // start screen.
	        mouseStartButton = mouseX > width / 2 - 350 && mouseX < width / 2 - 220 && mouseY > height / 2.5f && mouseY < height / 2.5f + 30;
		}
	}
	
	/**
	 * Space starts a jump only on the run screen and only while isJumping is false, which the
	 * ground check resets.
	 */
	public void keyPressed() {
        if (key == ' ' && !isJumping && screen == 1) {
            charYSpeed = jumpStrength;
            isJumping = true;
        }
    }
	}
