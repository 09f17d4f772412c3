/*
 * Describes a 3D object shape: its model file and source resource, scale, rotation, axis order,
 * lighting, colour table and animation poses. Scale, rotation and the selected pose each have a
 * fixed value and a string code counterpart. Shading is deprecated, and the two file names can
 * only be read.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.objectmodel.elements.graphical.IRotatable;
import com.miremex.objectmodel.elements.graphical.IRotationCode;
import com.miremex.objectmodel.elements.references.ResourceReference;
import com.miremex.objectmodel.elements.resources.Resource;

import java.util.List;

public interface OMObject3D extends IRotatable, IRotationCode, OMAbstract3DShape {

    /**
     * No file-name setter is declared; setResourceReference is the only setter here that concerns
     * the model source.
     */
    String getAbsoluteFileName();

    /**
     * Deprecated together with its setter, and this interface declares no replacement.
     */
    @Deprecated
    boolean isApplyShading();

    @Deprecated
    void setApplyShading( boolean applyShading );

    boolean isAutoScale();

    void setAutoScale( boolean autoScale );

    AxisOrderEnum getAxisOrder();

    void setAxisOrder( AxisOrderEnum axisOrder );

    List<OMObject3DColorMapping> getColorTable();

    void setColorTable( List<OMObject3DColorMapping> colorMapping );

    String getFileName();

    boolean isIgnoreSceneLights();

    void setIgnoreSceneLights( boolean ignoreSceneLights );

    InternalLightingEnum getInternalLighting();

    void setInternalLighting( InternalLightingEnum internalLighting );

    Resource getResource();

    ResourceReference getResourceReference();

    void setResourceReference( ResourceReference referenceObject );

    /**
     * Rotation and scale are floats, while their code counterparts are strings.
     */
    float getRotation();

    void setRotation( float rotation );

    String getRotationCode();

    void setRotationCode( String rotationCode );

    float getScale();

    void setScale( float scale );

    String getScaleCode();

    void setScaleCode( final String scaleCode );

    boolean isIgnoreGeneratedObject();

    void setIgnoreGeneratedObject( final boolean value );

    /**
     * Poses are plain string names; the selected pose is a single string that can also be supplied
     * as code.
     */
    List<String> getAnimationPoses();

    void setAnimationPoses( final List<String> poses );

    String getSelectedAnimationPose();

    void setSelectedAnimationPose( final String selectedAnimationPose );

    void setSelectedAnimationPoseCode( final String selectedAnimationPoseCode );

    String getSelectedAnimationPoseCode();

}
