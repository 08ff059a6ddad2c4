// Stand-in for Mekanism's upgrade component: installed upgrades by kind.
package mekanism.common.tile.component;

import java.util.*;
import mekanism.api.Upgrade;

public class TileComponentUpgrade {
	public final Map<Upgrade, Integer> upgrades = new EnumMap<>(Upgrade.class);

	public int addUpgrades(Upgrade upgrade, int count) {
		int added = Math.min(count, upgrade.getMax() - upgrades.getOrDefault(upgrade, 0));
		upgrades.merge(upgrade, added, Integer::sum);
		return added;
	}
}
