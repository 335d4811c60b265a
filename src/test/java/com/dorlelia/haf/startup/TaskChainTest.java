package com.dorlelia.haf.startup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskChainTest {
	private final List<String> log = new ArrayList<String>();

	private final Callback result = new Callback(new Handler(), "chain", null) {
		@Override
		public void onSuccess() {
			log.add("done");
		}

		@Override
		public void onFailure(int code) {
			log.add("failed " + code);
		}
	};

	/** A step that logs its name, then finishes, or fails with the given code when code > 0. */
	private TaskStep step(final String name, final int code, final boolean goOn) {
		return new TaskStep(name) {
			@Override
			public void execute(TaskChain chain, Callback callback) {
				log.add(getName());
				if (code > 0)
					callback.fail(code);
				else
					callback.finish();
			}

			@Override
			public boolean canRetry(TaskChain chain, int error) {
				return goOn;
			}
		};
	}

	@Test
	public void stepsRunInOrderUntilOneFails() {
		new TaskChain("t", result).add(step("a", 0, false)).add(step("b", 0, false))
				.add(step("c", 109, false)).add(step("d", 0, false)).start();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList("a", "b", "c", "failed 109"), log);
	}

	@Test
	public void aStepThatLetsTheChainGoOnIsPassedAndOneThatCannotRunIsSkipped() {
		TaskStep skipped = new TaskStep("skipped") {
			@Override
			public boolean canRun(TaskChain chain) {
				return false;
			}

			@Override
			public void execute(TaskChain chain, Callback callback) {
				log.add(getName());
				callback.finish();
			}
		};
		new TaskChain("t", result).add(step("a", 104, true)).add(skipped).add(step("b", 0, false)).start();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList("a", "b", "done"), log);
	}
}
