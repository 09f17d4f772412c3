package com.miremex.objectmodel.elements.experiment;

/**
 * Interface for experiments uses random
 */
public interface IExperimentWithRandomness {

    /**
     * Setter for Seed Value property. See {@link #getSeedValue()}.
     */
    void setSeedValue(long seedValue);

    /**
     * @axis.propertyLabel "Seed Value"
     */
    long getSeedValue();

    /**
     * Setter for Custom Generator Code property. See {@link #getCustomGeneratorCode()}.
     */
    void setCustomGeneratorCode(String customGeneratorCode);

    /**
     * @axis.propertyLabel "Custom Generator Code"
     */
    String getCustomGeneratorCode();

    /**
     * Setter for Random Number Generation Type property. See {@link #getRandomNumberGenerationType()}.
     */
    void setRandomNumberGenerationType(RandomNumberGenerationType randomNumberGenerationType);

    /**
     * @axis.propertyLabel "Random Number Generation Type"
     */
    RandomNumberGenerationType getRandomNumberGenerationType();
}
