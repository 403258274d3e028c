/*
 * Supplies a new empty ArrayList each time it is invoked; PatternBoard's lazy pattern field calls
 * it once, so that single list then holds the pattern's cells in the order they were added.
 */
package com.evrarel.framework.board;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PathListFactory extends Lambda<ArrayList<Cell>> implements Function0<ArrayList<Cell>> {

    public static final PathListFactory INSTANCE = new PathListFactory();

    PathListFactory() {
        super(0);
    }

    @Override
    @NotNull
    public final ArrayList<Cell> invoke() {
        return new ArrayList<>();
    }
}
