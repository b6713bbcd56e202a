/*
 * Keeps running totals for a simulated vehicle: distance, trip distance, signed energy, summed
 * brake force, a deceleration figure and a reservoir pressure that braking drains. Subclasses
 * supply speed, the control step and the brake force. advance runs the control step first, so
 * every total uses the speed after control. The timer fields are separate from advance and are
 * read by subclasses.
 */
package lannovia.brake;

public abstract class AbstractBrakeModel {

	String shiftPosition;

	private boolean active;
	private double distance;
	private double tripDistance;
	double reservoirPressure;
	private double totalBraking;
	private double deceleration;

	protected long timestamp;

	private double energy;

	public AbstractBrakeModel()
	{
		this.shiftPosition = "N";
		this.distance = 0.0;
		this.tripDistance = 0.0;
		this.reservoirPressure = 36.0;
		this.active = false;
		this.totalBraking = 0.0;
		this.deceleration = 0.0;
		this.energy = 0.0;
	}

	public final String getShiftPosition()
	{
		return this.shiftPosition;
	}

	public void setShiftPosition(final String shiftPosition)
	{
		this.shiftPosition = shiftPosition;
	}


	public final double getReservoirPressure()
	{
		return this.reservoirPressure;
	}


	public final void advance(final double delta, final int accelerator, final int brakePedal) {
		applyBrakeControl(delta, accelerator, brakePedal);

		final double speed = Math.abs(this.getSpeed());
		// Speed 72 with delta 1000 adds 72 * 1000 / 3.6E06 = 0.02.
		distance += speed * delta / 3.6E06;
		tripDistance += speed * delta / 3.6E06;
		// Uses signed speed, so travel in reverse lowers the total.
		energy += this.getSpeed() * delta / 3.6E06;

		final double pressure = brakeForceAt(delta);
		if (speed != 0) {
			if (pressure != 0) {
				// Speed 36, delta 1000 and force 0.01 give 36 / 3600 / 1000 * 1000 / 0.01 = 1.0.
				deceleration = Math.abs(this.getSpeed()) / 3600 / 1000  * delta / pressure;
			} else {
				deceleration = Double.POSITIVE_INFINITY;
			}
			if (deceleration > 99.9) deceleration = Double.POSITIVE_INFINITY;
		} else {
			deceleration = 0;
		}
		totalBraking += pressure;

		// Each step's brake force comes out of the reservoir, floored at zero.
		reservoirPressure -= pressure;
		if (reservoirPressure < 0) reservoirPressure = 0;
	}


	protected abstract void applyBrakeControl(final double delta, final int accelerator, final int brakePedal);

	public abstract double getSpeed();

	protected double brakeForceAt(final double delta) {
		return 0;
	}

	public final double getTripDistance() {
		return tripDistance;
	}

	public final double getEnergy() {
		return energy;
	}

	public final double getTotalBraking() {
		return totalBraking;
	}

	public final double getDeceleration() {
		return deceleration;
	}

	public final void startTimer()
	{
		// A timestamp of 0 means stopped, which isTimerRunning depends on.
		this.timestamp = System.currentTimeMillis();
	}

	public final void stopTimer()
	{
		this.timestamp = 0L;
	}

	public final boolean isTimerRunning()
	{
		return this.timestamp != 0L;
	}

	public final long getTimestamp()
	{
		return this.timestamp;
	}
}
