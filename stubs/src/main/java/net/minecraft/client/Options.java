// Stand-in for Minecraft's Options (net.minecraft.client), for building and running Lightworks without the game.
package net.minecraft.client;

/** The client's settings: the key mappings (vanilla's own are not modelled) and the camera. */
public class Options {
    public KeyMapping[] keyMappings = new KeyMapping[0];
    private CameraType cameraType = CameraType.FIRST_PERSON;
    /** The "Fabulous!" graphics setting, which draws translucency through shader transparency. */
    public boolean fabulousGraphics;

    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }

}
