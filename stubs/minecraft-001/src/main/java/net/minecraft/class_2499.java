// Stand-in for Minecraft's list tag.
package net.minecraft;

import java.util.ArrayList;

public class class_2499 extends ArrayList<Object> {
}
