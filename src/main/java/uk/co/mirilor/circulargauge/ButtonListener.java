package uk.co.mirilor.circulargauge;

/**
 * Told when one of the buttons around the gauge is selected, by its index in the button array.
 */
public interface ButtonListener {

    void onClick(int index);
}
