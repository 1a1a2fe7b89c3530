// Stand-in for Minecraft's CameraType (net.minecraft.client), for building and running Lightworks without the game.
package net.minecraft.client;

public enum CameraType {
    FIRST_PERSON, THIRD_PERSON_BACK, THIRD_PERSON_FRONT;

    public boolean isFirstPerson() {
        return this == FIRST_PERSON;
    }

    public boolean isMirrored() {
        return this == THIRD_PERSON_FRONT;
    }
}
