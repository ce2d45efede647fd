import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import processing.core.PApplet;

/**
 * Starts the game in a window of its own, as REdigipen.main does, and runs steps on its
 * animation thread: one step after each frame, so each step sees one more frame drawn.
 */
public class GameWindow implements AutoCloseable {
	final REdigipen game = new REdigipen();
	private final BlockingQueue<FutureTask<?>> steps = new LinkedBlockingQueue<>();

	GameWindow() {
		game.registerMethod("post", this);
		PApplet.runSketch(new String[] { "REdigipen" }, game);
	}

	/** Called by the sketch after each frame. */
	public void post() {
		FutureTask<?> step = steps.poll();
		if (step != null) {
			step.run();
		}
	}

	<T> T get(Callable<T> work) throws Exception {
		FutureTask<T> step = new FutureTask<>(work);
		steps.add(step);
		try {
			return step.get(20, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			throw (Exception) e.getCause();
		}
	}

	void run(Runnable work) throws Exception {
		get(() -> {
			work.run();
			return null;
		});
	}

	void frames(int count) throws Exception {
		for (int i = 0; i < count; i++) {
			run(() -> {});
		}
	}

	/** Lets frames pass until the condition holds, for at most 20 s. */
	boolean until(BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			if (get(condition::getAsBoolean)) {
				return true;
			}
		}
		return false;
	}

	/** Clicks at (x, y) through the sketch's own handler and gives the screen it leaves. */
	int click(int x, int y) throws Exception {
		return get(() -> {
			game.mouseX = x;
			game.mouseY = y;
			game.mousePressed();
			return game.screen;
		});
	}

	/** Clicks the start button and lets the first game frame pass. */
	void startGame() throws Exception {
		click(100, 195);
		frames(1);
	}

	@Override
	public void close() throws Exception {
		run(() -> {
			game.dispose();
			game.getSurface().setVisible(false);
		});
	}
}
