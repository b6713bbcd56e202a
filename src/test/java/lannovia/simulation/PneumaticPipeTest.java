/*
 * Checks the gear relation in both directions and the tooth check in the constructor.
 */
package lannovia.simulation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PneumaticPipeTest {

	@Test
	public void sunFollowsRingAndCarrier() throws Exception
	{
		final PneumaticPipe pipe = new PneumaticPipe(80, 80, 60, 30, 23, 78, 4, 4);
		pipe.setRotationSpeed(1000.0);
		pipe.setFlow(2000.0);
		pipe.update(0.5);
		// (108 × 2000 − 78 × 1000) / 30 = 4600, with 108 the sun plus ring teeth.
		assertEquals((108 * 2000.0 - 78 * 1000.0) / 30, pipe.getOutput(), 1e-9);
		assertEquals(1000.0, pipe.getRotationSpeed(), 0.0);
		assertEquals(2000.0, pipe.getFlow(), 0.0);

		pipe.setOutput(-9500.0);
		assertEquals((30 * -9500.0 + 78 * 1000.0) / 108, pipe.getFlow(), 1e-9);
		pipe.update(0.5);
		// setOutput set the carrier to about −1916.67 to fit −9500, so update gives −9500 back.
		assertEquals(-9500.0, pipe.getOutput(), 1e-9);
	}

	@Test(expected = SimulationException.class)
	public void refusesAGearWithoutTeeth() throws Exception
	{
		new PneumaticPipe(80, 80, 60, 30, 0, 78, 4, 4);
	}
}
