package lannovia.simulation;

/** Thrown when a model of the simulation cannot be built as asked. */
public final class SimulationException extends Exception {

	/**
	 * It is checked, so every caller that builds a model must handle a bad setup or pass it on.
	 */
	public SimulationException(final String message)
	{
		super(message);
	}
}
