package com.zenlelia.worldbuddy.view.recycler;

import java.io.Serializable;

/**
 * Base of the view models that cells are built from. It carries no data of its own; each cell's
 * nested ViewModel adds the fields that cell binds.
 */
public abstract class RVBaseCellModel implements Serializable {
}
