/*
 * Simulates a vehicle whose speed is held in a PneumaticPipe as rotation speed. Each advance step
 * dispatches on the shift position. D and B run updateMotion (traction demand, regenerative force,
 * resistance, cylinder force). R steers toward a negative target speed. P pins speed at zero. Any
 * other position coasts. Every path writes rotation speed and flow back to the pipe and calls
 * update. pipePressure falls or rises with flowRate and drives two latches. The brakeState code
 * decides brakeActive, which gates brakeForceAt and so the reservoir drain.
 */
package lannovia.brake;

import lannovia.simulation.PneumaticPipe;
import lannovia.simulation.SimulationException;

public final class MRLikeBrake extends AbstractBrakeModel {

	public double netForce, cylinderPressure, totalResistance, resistanceForce,brakeRate;
	public double accelerator;

	private PneumaticPipe pipe;
	private double pipePressure = 60.0;

	private boolean lowPressureLatch = false;
	private boolean emergencyLatch = false;

	private int brakeState = 0;
	private double targetFlow = 0.0, flowRate = 0.0;

	private double cylinderForce = 0.0;

	private boolean brakeActive;

	public MRLikeBrake(final int carCount, final int airCompressor, final int mr)
			throws SimulationException {
		super();
		pipe = new PneumaticPipe(
				80, 80,
				60,
				30, 23, 78, 4, 4);

		netForce = 0.0;
		cylinderPressure = 0.0;
		totalResistance = 0.0;
		resistanceForce = 0.0;
		brakeRate=0.0;
		this.accelerator = 0.0;

		reservoirPressure = 36.0;
	}

	@Override
	public final void setShiftPosition(final String newPosition)
	{
		// A null position throws from equals. Unknown positions are ignored and the current one
		// kept.
		final double speed = getSpeed();
		if (newPosition.equals("P")) {
			if (speed == 0.0) {
				super.setShiftPosition(newPosition);
			} else {
				super.setShiftPosition("N");
			}
		} else if (newPosition.equals("R")) {
			if (speed <= 3.0) {
				super.setShiftPosition(newPosition);
			}
		} else if (newPosition.equals("N")) {
			super.setShiftPosition(newPosition);
		} else if (newPosition.equals("D") || newPosition.equals("B")) {
			if (speed >= -3.0) {
				super.setShiftPosition(newPosition);
			}
		}
	}

	@Override
	protected final void applyBrakeControl(final double delta, final int accelerator, final int brakePedal)
	{
		if (shiftPosition.equals("D")) {
			this.updateMotion(delta, accelerator, brakePedal);
		} else if (shiftPosition.equals("B")) {
			this.updateMotion(delta, accelerator, brakePedal);
		} else if (shiftPosition.equals("R")) {
			brakeState = 0;
			final double speed = getSpeed();
			// Accelerator 200 gives -5 - 35 = -40.
			double targetSpeed = -5.0 - accelerator * 35 / 200;
			if (lowPressureLatch) {
				if (targetSpeed < -16.0) targetSpeed = -16.0;
				cylinderForce = 1200.0;
			}
			// With low pressure but no emergency, the cylinder is released once reversing faster
			// than 5.
			if (!emergencyLatch && lowPressureLatch && speed < -5.0) {
				cylinderForce = 0.0;
			}

			if (reservoirPressure <= 0.0) {
				cylinderForce = 0.0;
				targetSpeed = 0.0;
			}
			final double flow = limitFlow(cylinderForce, delta);
			brakeState = 2;
			double newSpeed;
			// Speeds are negative here, so this means slower than the target. Speed 0, target -40
			// and delta 100 give -0.6.
			if (speed > targetSpeed) {
				// approach the target speed gradually
				newSpeed = speed + (targetSpeed - speed) * delta / 1000 * 0.15;
				if (newSpeed < targetSpeed) newSpeed = targetSpeed;
			} else {
				// The speed is already past the target, so it eases back toward zero by 2.2 per
				// 1000 of delta.
				newSpeed = speed + delta * 2.2 / 1000;
				if (newSpeed > targetSpeed) newSpeed = targetSpeed;
				if (newSpeed < -10.0) {
					brakeState = 7;
				}
			}
			if (flow > 1000.0) {
				brakeState = 9;
			}

			if (brakePedal > 10) {
				// Pedal 100 with delta 100 adds 1.25, never passing zero.
				newSpeed += 0.25 * brakePedal / 2.0 * delta / 1000;
				if (newSpeed > 0.0) newSpeed = 0.0;
				if (newSpeed < -10.0) {
					brakeState = 7;
				} else {
					brakeState = 0;
				}
			}

			// This factor is the inverse of the conversion in getSpeed, so getSpeed returns
			// newSpeed afterwards.
			pipe.setRotationSpeed(newSpeed * 27.83466384118126);
			pipe.setFlow(flow);
			pipe.update(delta / 100.0);
			final double resist = newSpeed * 0.04 * newSpeed
						+ 130;
			resistanceForce = resist;
			totalResistance = resist + (newSpeed - targetSpeed) * 50;

			flowRate = 2800;
			netForce = 2800;
			// Once charging has set the cylinder to 1200, it stays on until pressure reaches 55.
			if (pipePressure < 50.0 || (pipePressure < 55.0 && cylinderForce == 1200.0)) {
				cylinderForce = 1200.0;
				netForce = 2800;
				targetFlow = 8000.0;
				flowRate = -3000.0;
				cylinderPressure = 8000.0;
			} else {
				cylinderForce = 0.0;
				cylinderPressure = 0.0;
			}

			// A flowRate of -3000 with delta 1000 raises pressure by about 0.091. A flowRate of
			// 2800 lowers it by about 0.095.
			pipePressure -= (flowRate + Math.abs(flowRate) * 0.06) * delta * 0.000000032154;
			if (pipePressure > 80.0) pipePressure = 80.0;

		} else if (shiftPosition.equals("P")) {
			brakeState = 0;
			double desired = 0.0;
			// Integer division: an accelerator of 10 or more qualifies, and 200 gives 1500.
			if (accelerator / 2 >= 5) {
				desired = 1000 + accelerator * 500 / 200;
			}
			// For 4000 ms after startTimer, desired is forced to zero. A stopped timer (0) gives a
			// huge elapsed time.
			final long elapsed = System.currentTimeMillis() - super.getTimestamp();
			if (elapsed < 2000) {
				desired = 0.0;
			} else if (elapsed < 3000) {
				desired = 0.0;
			} else if (elapsed < 4000) {
				desired = 0.0;
			}

			if (lowPressureLatch) {
				desired = 1250;
				brakeState = 1;
				// The low-pressure latch overrides the accelerator and slowly recharges the pipe.
				pipePressure += delta * 0.0001;
			}
			final double flow = limitFlow(desired, delta);
			pipe.setRotationSpeed(0.0);
			pipe.setFlow(flow);
			pipe.update(delta / 100.0);
		} else {
			// coasting: rolling resistance plus the optional outer brake slow the train down
			double speed = getSpeed();

			if (speed > 0.0) {
				// Speed 50, delta 1000 and pedal 0 lose (1.4 + 0.75) * 0.5 = 1.075.
				final double coasted = speed - (1.4 + speed / 100.0 * 1.5) * delta / 1000 * 0.5;
				speed = coasted - (0.2 + coasted / 100.0 * 0.8) * brakePedal / 2.0 * delta / 1000 * 0.5;
				// Clamping at zero stops coasting from reversing direction.
				if (speed < 0.0) {
					speed = 0.0;
				}
			} else if (speed < 0.0) {
				final double coasted = speed + (1.4 - speed / 100.0 * 1.5) * delta / 1000 * 0.5;
				speed = coasted + (0.2 - coasted / 100.0 * 0.8) * brakePedal / 2.0 * delta / 1000 * 0.5;
				if (speed > 0.0) {
					speed = 0.0;
				}
			}
			pipe.setRotationSpeed(speed * 27.83466384118126);
			pipe.setFlow(0.0);
			pipe.update(delta / 100.0);
			brakeState = 0;
			cylinderPressure = 0.0;
			totalResistance = 0.0;
			resistanceForce = speed * 0.0281 * speed + 130.0;
		}

		// States 0, 2, 7 and 8 count as not braking.
		brakeActive = brakeState == 5 || brakeState == 6
				|| brakeState == 3 || brakeState == 4
				|| brakeState == 1 || brakeState == 9;

		// Hysteresis: below 45 sets the latch and below 40 sets emergency, and both clear only at
		// 50 or above.
		if (!lowPressureLatch && pipePressure < 45) {
			lowPressureLatch = true;
		}
		if (pipePressure < 40) {
			emergencyLatch = true;
		}

		if (lowPressureLatch && pipePressure >= 50) {
			lowPressureLatch = false;
			emergencyLatch = false;
		}
	}

	/**
	 * Ramps the pipe's flow toward target: it rises by delta per call and falls twice as fast.
	 * Current 0, target 1250 and delta 100 give 100.
	 */
	private double limitFlow(double target, final double delta)
	{
		if (reservoirPressure <= 0.0) target = 0.0;
		double currentFlow = pipe.getFlow();
		if (currentFlow < target) {
			currentFlow += delta / 1000 * 1000;
			if (currentFlow > target) currentFlow = target;
		} else if (currentFlow > target) {
			currentFlow -= delta / 1000 * 2000;
			if (currentFlow < target) currentFlow = target;
		}

		return currentFlow;
	}

	private void updateMotion(final double delta, final int accelerator, final int brakePedal)
	{
		double speed = this.getSpeed();

		// Integer division: accelerator 200 gives 182, and speed then grows only below 367.
		double mass = 13.0 + (accelerator / 2) * 1.69;
		cylinderForce = 0.0;
		this.accelerator = accelerator;

		double reductor = 471.0;
		if (speed > 17.0) {
			// Speed 50 gives min(425, 311.6) + 46 = 357.6.
			reductor = Math.min(425.0, (15580.0 / speed)) + 60.0 - 14.0;
		}

		final double notchForce = (accelerator * 0.85 - speed + 12.0) * (100.0 - accelerator * 0.5);
		double negForce = Math.max((pipePressure - 40.0) * 500.0, speed * accelerator * accelerator * 0.02794117647);
		double forceFactor = reductor * accelerator * accelerator * 2.5e-05 + 14.0;
		if (speed < 12.0) {
			// At standstill this adds 36.
			forceFactor += 36.0 - speed * 3.0;
		}
		double demand = forceFactor * speed * 2.914839 + notchForce;
		if (speed >= 167.0) {
			demand = Math.min(demand, 47000.0);
		}

		// Pipe flow overrides negForce: flow at or below 10 uses a factor of 1000, and flow above
		// 990 uses 250 and sets state 3. Both are capped at 19000.
		if (pipe.getFlow() <= 10.0) {
			negForce = Math.min((pipePressure - 40.0) * 1000.0, 19000.0);
		}
		if (pipe.getFlow() > 990.0) {
			brakeState = 3;
			negForce = Math.min((pipePressure - 40.0) * 250.0, 19000.0);
		}

		// At low speed, demand below negForce yields state 2 with no cylinder force, and flowRate
		// drains the pipe.
		if ((pipe.getFlow() < 50.0 && speed < 73.0 || speed < 69.0) && demand + 1500.0 < negForce) {
			brakeState = 2;
			flowRate = demand + 1500.0;
			cylinderForce = 0.0;
			targetFlow = 0.0;
		} else if (demand < 36500.0) {
			if (demand > 26500.0) {
				flowRate = (pipePressure - 70.0) * (100.0 + (36500.0 - demand) * 0.015);
			} else {
				// Pressure below 70 makes flowRate negative, which refills the pipe in the final
				// update. At 60 this gives -2500.
				flowRate = (pipePressure - 70.0) * 250.0;
			}
			targetFlow = demand - flowRate;
			// Keeps targetFlow at 7600 or more, and takes nothing from the pipe while pressure is
			// above 70.
			if (targetFlow < 7600.0) {
				targetFlow = 7600.0;
				flowRate = demand - targetFlow;
				if (pipePressure > 70.0) {
					flowRate = 0.0;
				}
			}
			if (targetFlow < 36500.0) {
				cylinderForce = Math.pow(targetFlow, 0.81087) * 0.72659;
			} else {
				cylinderForce = targetFlow * 0.098446;
			}
		} else if (demand < 53000.0) {
			flowRate = (pipePressure - 70.0) * 100.0;
			targetFlow = demand - flowRate;
			if (targetFlow > 53000.0) {
				targetFlow = 53000.0;
			}
			cylinderForce = 4800.0;
		} else if (demand < 53500.0) {
			flowRate = (pipePressure - 70.0) * 100.0;
			targetFlow = demand - flowRate;
			targetFlow = demand;
			cylinderForce = targetFlow * 0.098446;
			flowRate = 0.0;
		} else if (demand >= 53000.0) {
			targetFlow = 53000.0;
			cylinderForce = 4800.0;
			if (pipePressure > 40.0) {
				flowRate = demand - 53000.0;
			} else {
				flowRate = 0.0;
				demand = 53000.0;
				cylinderForce = 4800.0;
			}
			cylinderForce = 4800.0;
		}

		if (reservoirPressure <= 0) flowRate = 0.0;

		// Pedal 50 at speed 20 gives 16667, capped at 19000.
		double regenForce = 16.667 * brakePedal * speed;
		if (regenForce > 19000.0) {
			regenForce = 19000.0;
		}
		netForce = demand - regenForce;
		cylinderPressure = targetFlow;
		// Above 70, cylinderPressure reports the net force instead of the target flow.
		if (pipePressure > 70.0) {
			cylinderPressure = netForce;
		}

		// Speed 100 gives 281 + 130 = 411.
		double resist = speed * 0.0281 * speed + 130.0;
		double tractive;
		if (speed > 17.0) {
			// At or below 17 the formula below avoids dividing by a small speed.
			tractive = demand / speed * 3.6 * 0.92;
		} else {
			tractive = forceFactor * 9.65394737;
		}
		if (reservoirPressure <= 0) {
			tractive = 0.0;
			if (speed == 0.0) {
				// At standstill with an empty reservoir, resistance is zeroed so accel stays 0
				// rather than turning negative.
				resist = 0.0;
			}
		}

		if (brakePedal > 0 && speed >= 1.0) {
			tractive -= brakePedal * 60;
		} else if (shiftPosition.equals("B") && speed > 30.0 && tractive < resist) {
			// In B at speed 40 with no pull, force 2500 reduces tractive by 468.75.
			cylinderForce = (speed - 30.0) * 250.0;
			if (cylinderForce > 4800.0) cylinderForce = 4800.0;
			tractive -= 7.5 * cylinderForce / speed;
		}

		final double accel = (tractive - resist) * 0.0008547;
		totalResistance = tractive;
		resistanceForce = resist;

		if (emergencyLatch) {
			if (brakePedal <= 10 || speed < 15.0) {
				cylinderForce += 100.0;
				if (cylinderForce > 4800.0) cylinderForce = 4800.0;
				// After these clamps the force lies between 1250 and 4800, and each step adds 100.
				cylinderForce = cylinderForce > 1250.0 ? cylinderForce : 1250.0;
				cylinderForce = cylinderForce < 5200.0 ? cylinderForce : 5200.0;
			}
			if (speed != 0.0) {
				brakeState = 3;
			}
			if (mass >= 180.0) mass = 180.0;
		}

		// An empty reservoir zeroes mass, which leaves the speed limit at 185.
		if (reservoirPressure <= 0) {
			cylinderForce = 0.0;
			mass = 0.0;
			brakeState = 0;
		}

		final double flow = limitFlow(cylinderForce, delta);
		if (speed < mass + 185.0) {
			speed += accel * 0.0036 * delta;
		} else if (accelerator == 0 && speed > 15.0) {
			brakeState = 7;
		}

		if (brakePedal > 10 && speed < 10.0) {
			// Low-speed pedal braking: speed 5, pedal 100 and delta 100 lose 0.12, floored at
			// zero.
			speed -= (0.2 + speed / 100.0 * 0.8) * brakePedal / 2.0 * delta / 1000;
			if (speed < 0.0) {
				speed = 0.0;
			}
			if (speed > 10.0) {
				brakeState = 7;
			} else {
				brakeState = 0;
			}
		}
		// Refines 7 into 8 when a cylinder force is present, and 0 into 1 when the ramped flow is
		// at least 1250.
		if (brakeState == 7 && cylinderForce > 0.0) {
			brakeState = 8;
		}
		if (brakeState == 0 && flow >= 1250.0) {
			brakeState = 1;
		}

		pipe.setRotationSpeed(speed * 27.83466384118126);
		pipe.setFlow(flow);
		// The output is clamped to ±9500 before states 3 and 5 move to 4 and 6 below 300.
		if (pipe.getOutput() > 9500.0) {
			pipe.setOutput(9500.0);
		} else if (pipe.getOutput() < -9500.0) {
			pipe.setOutput(-9500.0);
		}
		if (brakeState == 3 && pipe.getOutput() < 300.0) {
			brakeState = 4;
		}
		if (brakeState == 5 && pipe.getOutput() < 300.0) {
			brakeState = 6;
		}
		pipe.update(delta / 100.0);

		pipePressure -= (flowRate + Math.abs(flowRate) * 0.06) * delta * 0.000000032154;
		if (pipePressure > 80.0) pipePressure = 80.0;
	}


	public final double getPipeReading()
	{
		return pipe.getFlow();
	}

	// converts the rotation speed reported by the pipe model to km/h
	@Override
	public final double getSpeed()
	{
		// The factor is about 0.035926, the inverse of the 27.8347 used when writing speed.
		return pipe.getRotationSpeed() / 3.19 * 608 * Math.PI * 60 / 1000 / 1000;
	}

	public final PneumaticPipe getPipe()
	{
		return this.pipe;
	}

	public final int getBrakeState()
	{
		return this.brakeState;
	}

	public final boolean isBrakeActive()
	{
		return this.brakeActive;
	}

	public final double getPipeFlow()
	{
		return pipe.getOutput();
	}

	public final double getPipePressure()
	{
		return this.pipePressure;
	}

	@Override
	protected final double brakeForceAt(final double delta) {
		double forceKN = 0;
		if (brakeActive) {
			if (shiftPosition.equals("D") || shiftPosition.equals("R")) {
				// Horner form of a cubic in targetFlow. Outside D and R it is scaled by 1.01.
				// targetFlow 8000 gives about 233.85, and with delta 1000 the force is about
				// 0.0007.
				brakeRate=(((-5.63434e-13 * targetFlow
								+ 8.62202e-08) * targetFlow
								- 0.00354414) * targetFlow
								+ 256.975);
				forceKN = brakeRate
								* targetFlow * delta * 3.75375e-13;
			} else {
				brakeRate =1.01*
							(((-5.63434e-13 * targetFlow
								+ 8.62202e-08) * targetFlow
								- 0.00354414) * targetFlow
								+ 256.975);
				forceKN = brakeRate
								* targetFlow * delta * 3.75375e-13;
			}
		}
		return forceKN;
	}

	public final boolean hasTimedOut()
	{
		// A stopped timer (0) always counts as timed out.
		return System.currentTimeMillis() - this.timestamp > 2000;
	}

}
