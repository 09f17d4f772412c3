package com.miremex.objectmodel.elements.graphical.shapes;

/**
 * Skybox choices, each pairing an engine constant with an image name used to show it.
 * NONE (no skybox) and CUSTOM (a user resource) have neither.
 */
public enum SkyboxEnum implements ISurfaceEnum {

    NONE(null, null),
    SUNNY_SKY("sunnySkybox", "sunny-sky"),
    CUSTOM(null, null);

    private final String engineConstant;
    private final String imageName;

    private SkyboxEnum(String engineConstant, String imageName) {
        this.engineConstant = engineConstant;
        this.imageName = imageName;
    }

    @Override
    public String getEngineConstant() {
        return engineConstant;
    }

    @Override
    public String getImageName() {
        return imageName;
    }

}
