package com.ixranex.volume;

public final class R {

	// Not instantiable.
	private R() {
	}

	// A class of resources for styles.
	public static final class style {

		public static int Theme_Transparent = 2131689746;

		private style() {
		}
	}
}
