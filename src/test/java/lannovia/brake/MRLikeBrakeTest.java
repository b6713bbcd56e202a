/*
 * Drives an MRLikeBrake through the applet's frame loop and checks its speed, pipe and pressure
 * readings and which shift requests it keeps.
 */
package lannovia.brake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MRLikeBrakeTest {

	// the applet's 50 ms frames, accelerator and brake as its sliders give them
	private static void drive(final MRLikeBrake brake, final double seconds, final int accelerator, final int pedal)
	{
		// seconds * 20 frames of 50 ms, so 20 seconds is 400 advance calls.
		for (int i = 0; i < seconds * 20; i++) {
			brake.advance(50, accelerator, pedal);
		}
	}

	private static MRLikeBrake in(final String position) throws Exception
	{
		final MRLikeBrake brake = new MRLikeBrake(0, 0, 0);
		brake.setShiftPosition(position);
		return brake;
	}

	@Test
	public void acceleratesInDThenBrakesToAStop() throws Exception
	{
		final MRLikeBrake brake = in("D");
		drive(brake, 20, 100, 0);
		assertTrue(brake.getSpeed() > 50.0);
		assertTrue(brake.getPipeReading() > 0.0);
		assertTrue(brake.getReservoirPressure() < 36.0);
		assertTrue(brake.getTripDistance() > 0.0);
		assertFalse(Double.isInfinite(brake.getDeceleration()));
		drive(brake, 60, 0, 100);
		// Sixty seconds on the brake alone must bring the speed to exactly 0, not merely near it.
		assertEquals(0.0, brake.getSpeed(), 0.0);
	}

	@Test
	public void shiftRulesFollowTheSpeed() throws Exception
	{
		final MRLikeBrake brake = in("P");
		assertEquals("P", brake.getShiftPosition());
		brake.setShiftPosition("D");
		drive(brake, 5, 100, 0);
		brake.setShiftPosition("R");
		// R is not taken while moving forward in D; P instead gives N.
		assertEquals("D", brake.getShiftPosition());
		brake.setShiftPosition("P");
		assertEquals("N", brake.getShiftPosition());

		final MRLikeBrake backward = in("R");
		drive(backward, 5, 100, 0);
		assertTrue(backward.getSpeed() < -3.0);
		backward.setShiftPosition("D");
		backward.setShiftPosition("B");
		// Moving backward in R, neither request moves it off R.
		assertEquals("R", backward.getShiftPosition());
	}

	@Test
	public void parkTurnsThePipeWithoutMoving() throws Exception
	{
		final MRLikeBrake brake = in("P");
		drive(brake, 3, 100, 0);
		// In P a full accelerator for 3 s leaves the pipe reading at 1250 while the speed stays
		// exactly 0.
		assertEquals(1250.0, brake.getPipeReading(), 1e-9);
		assertEquals(0.0, brake.getSpeed(), 0.0);
	}

	@Test
	public void neutralCoastsDown() throws Exception
	{
		final MRLikeBrake brake = in("D");
		drive(brake, 10, 100, 0);
		final double moving = brake.getSpeed();
		brake.setShiftPosition("N");
		drive(brake, 5, 0, 0);
		// Five seconds in N with no pedals loses speed but does not reach a stop.
		assertTrue(brake.getSpeed() < moving);
		assertTrue(brake.getSpeed() > 0.0);
	}
}
