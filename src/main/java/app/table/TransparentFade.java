/*
 * Animation base that captures the owner's fill colour once, at construction. fadeOut sets that
 * same RGB with zero alpha and marks the owner dirty, so colour changes made after construction
 * are not kept.
 */
package app.table;

import java.awt.Color;

abstract class TransparentFade implements Animation {
		final Color fillColor;

		private final EdgeRealizerOwner realizerOwner;
        private final EffectFactory outer;

    TransparentFade(EffectFactory outer, EdgeRealizerOwner realizerOwner) {
            this.outer = outer;
			this.realizerOwner = realizerOwner;
			fillColor = realizerOwner.getFillColor();
		}

		public void fadeOut() {
			realizerOwner.setFillColor(new Color(fillColor.getRed(), fillColor.getGreen(), fillColor.getBlue(), 0));
			realizerOwner.setDirty(true);
		}

	}
