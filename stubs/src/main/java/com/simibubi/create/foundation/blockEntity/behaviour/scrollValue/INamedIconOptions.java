// Stand-in for Create's INamedIconOptions (com.simibubi.create.foundation.blockEntity.behaviour.scrollValue), for building and running Lightworks without the game.
package com.simibubi.create.foundation.blockEntity.behaviour.scrollValue;

import com.simibubi.create.foundation.gui.AllIcons;

/** An option of a scroll option board: its icon and its name's translation key. */
public interface INamedIconOptions {

    AllIcons getIcon();

    String getTranslationKey();
}
