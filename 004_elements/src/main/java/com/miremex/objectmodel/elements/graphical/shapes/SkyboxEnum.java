/*
 * Skybox surface choices: none, ten numbered skyboxes, or a custom one, usable wherever an
 * ISurfaceEnum is expected.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

public enum SkyboxEnum implements ISurfaceEnum {

    NONE,
    SKYBOX_1,
    SKYBOX_2,
    SKYBOX_3,
    SKYBOX_4,
    SKYBOX_5,
    SKYBOX_6,
    SKYBOX_7,
    SKYBOX_8,
    SKYBOX_9,
    SKYBOX_10,
    CUSTOM,

}
