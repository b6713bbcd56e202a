package lannovia.simulation;

/** One planetary gear set, its three shaft speeds in rpm: the ring (rotation speed),
 * turned by the wheels, the carrier (flow) and the sun (output).
 * They keep sun * output + ring * rotationSpeed = (sun + ring) * flow, in teeth. */
public final class PneumaticPipe {

	/**
	 * Only the sun and ring counts enter the speeds; the constructor keeps both above zero, so
	 * neither division below can be by zero.
	 */
	private final int sunTeeth;
	private final int ringTeeth;

	/**
	 * All three start at 0, which already satisfies the relation.
	 */
	private double rotationSpeed = 0.0;
	private double flow = 0.0;
	private double output = 0.0;

	/** x, y and radius place a drawing of the set; like the pinions' count, they take no part in the speeds. */
	public PneumaticPipe(final int x, final int y, final int radius,
			final int sunTeeth, final int pinionTeeth, final int ringTeeth,
			final int pinionCount, final int pinionsDrawn) throws SimulationException
	{
		// The pinion count is checked too, though it takes no part in the speeds.
		if (sunTeeth <= 0 || pinionTeeth <= 0 || ringTeeth <= 0) {
			throw new SimulationException("tooth counts must be positive: sun " + sunTeeth
					+ ", pinion " + pinionTeeth + ", ring " + ringTeeth);
		}
		this.sunTeeth = sunTeeth;
		this.ringTeeth = ringTeeth;
	}

	public double getRotationSpeed()
	{
		return this.rotationSpeed;
	}

	public void setRotationSpeed(final double rotationSpeed)
	{
		this.rotationSpeed = rotationSpeed;
	}

	public double getFlow()
	{
		return this.flow;
	}

	public void setFlow(final double flow)
	{
		this.flow = flow;
	}

	public double getOutput()
	{
		return this.output;
	}

	/** holds the sun at output while the wheels hold the ring: the carrier follows */
	public void setOutput(final double output)
	{
		this.output = output;
		// With sun 30, ring 78, output -9500 and rotation 1000 this gives (-285000 + 78000) / 108,
		// about -1916.7.
		this.flow = (sunTeeth * output + ringTeeth * rotationSpeed) / (sunTeeth + ringTeeth);
	}

	/** the sun follows the ring and the carrier; the gears fix it at every instant, whatever the step */
	public void update(final double delta)
	{
		// delta is unused. With sun 30, ring 78, flow 2000 and rotation 1000 this gives (216000 -
		// 78000) / 30 = 4600. Run after setOutput, it returns the same output, since the two
		// formulas invert each other.
		this.output = ((sunTeeth + ringTeeth) * flow - ringTeeth * rotationSpeed) / sunTeeth;
	}
}
