package uk.co.mirilor.circulargauge;

/**
 * Told when the bump drawn beside the gauge is tapped.
 */
public interface BumpListener {

    void onClick();
}
