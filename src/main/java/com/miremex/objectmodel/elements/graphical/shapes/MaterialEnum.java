/*
 * Fixed list of surface materials, each constant an anonymous body that overrides the two
 * ISurfaceEnum methods to return an image name and an engine texture constant. The strings follow
 * one pattern across every constant. The image name is the constant name in lowercase, with a
 * hyphen where a capital letter began a new word. The engine constant is the constant name
 * followed by "Texture".
 */
package com.miremex.objectmodel.elements.graphical.shapes;

/**
 * Pre-defined surfaces
 */
public enum MaterialEnum implements ISurfaceEnum {

    /**
     * Single-word names map unchanged: grass gives the image name grass and the constant
     * grassTexture.
     */
    grass() {
        @Override
        public String getImageName() {
            // The image name is a bare stem with no path or file extension.
            return "grass"; //$NON-NLS-1$
        }

        @Override
        public String getEngineConstant() {
            return "grassTexture"; //$NON-NLS-1$
        }
    },
    tarmac() {
        @Override
        public String getImageName() {
            return "tarmac"; //$NON-NLS-1$
        }

        @Override
        public String getEngineConstant() {
            return "tarmacTexture"; //$NON-NLS-1$
        }
    },
    sand() {
        @Override
        public String getImageName() {
            return "sand"; //$NON-NLS-1$
        }

        @Override
        public String getEngineConstant() {
            return "sandTexture"; //$NON-NLS-1$
        }
    },
    gravel() {
        @Override
        public String getImageName() {
            return "gravel"; //$NON-NLS-1$
        }

        @Override
        public String getEngineConstant() {
            return "gravelTexture"; //$NON-NLS-1$
        }
    },
    /**
     * Two-word names show the split: brickRed becomes brick-red for the image and brickRedTexture
     * for the engine constant.
     */
    brickRed() {
        @Override
        public String getImageName() {
            return "brick-red"; // $NON-NLS-1$
        }

        @Override
        public String getEngineConstant() {
            // The engine constant keeps the camelCase of the constant name, unlike the image name.
            return "brickRedTexture"; // $NON-NLS-1$
        }
    },
    brickWhite() {
        @Override
        public String getImageName() {
            return "brick-white"; //$NON-NLS-1$
        }

        @Override
        public String getEngineConstant() {
            return "brickWhiteTexture"; //$NON-NLS-1$
        }
    },
    concrete() {
        @Override
        public String getImageName() {
            return "concrete"; //$NON-NLS-1$
        }

        @Override
        public String getEngineConstant() {
            return "concreteTexture"; //$NON-NLS-1$
        }
    },
    /**
     * The same rule holds for roofs: roofCeramic gives roof-ceramic and roofCeramicTexture.
     */
    roofCeramic() {
        @Override
        public String getImageName() {
            return "roof-ceramic"; //$NON-NLS-1$
        }

        @Override
        public String getEngineConstant() {
            return "roofCeramicTexture"; //$NON-NLS-1$
        }
    },
    roofMetal() {
        @Override
        public String getImageName() {
            return "roof-metal"; //$NON-NLS-1$
        }

        @Override
        public String getEngineConstant() {
            return "roofMetalTexture"; //$NON-NLS-1$
        }
    },
    water() {
        @Override
        public String getImageName() {
            return "water"; //$NON-NLS-1$
        }

        @Override
        public String getEngineConstant() {
            return "waterTexture"; //$NON-NLS-1$
        }
    },
    /**
     * The four floor materials share the floor- image prefix and floor...Texture constants; for
     * example, floorWood gives floor-wood and floorWoodTexture.
     */
    floorWood() {
        @Override
        public String getImageName() {
            return "floor-wood"; //$NON-NLS-1$
        }

        @Override
        public String getEngineConstant() {
            return "floorWoodTexture"; //$NON-NLS-1$
        }
    },
    floorMetal() {
        @Override
        public String getImageName() {
            return "floor-metal"; //$NON-NLS-1$
        }

        @Override
        public String getEngineConstant() {
            return "floorMetalTexture"; //$NON-NLS-1$
        }
    },
    floorLino() {
        @Override
        public String getImageName() {
            return "floor-lino"; //$NON-NLS-1$
        }

        @Override
        public String getEngineConstant() {
            return "floorLinoTexture"; //$NON-NLS-1$
        }
    },
    floorCarpet() {
        @Override
        public String getImageName() {
            return "floor-carpet"; //$NON-NLS-1$
        }

        @Override
        public String getEngineConstant() {
            return "floorCarpetTexture"; //$NON-NLS-1$
        }
    },
    /**
     * earth and snow are single-word names, so their image names equal the constant names.
     */
    earth() {
        @Override
        public String getImageName() {
            return "earth"; //$NON-NLS-1$
        }

        @Override
        public String getEngineConstant() {
            return "earthTexture"; //$NON-NLS-1$
        }
    },

    /**
     * values() returns the constants in declaration order, so snow, being last, follows every
     * other material; appending new materials after it keeps the positions of the existing ones.
     */
    snow() {
        @Override
        public String getImageName() {
            return "snow"; //$NON-NLS-1$
        }

        @Override
        public String getEngineConstant() {
            return "snowTexture"; //$NON-NLS-1$
        }
    }
}
