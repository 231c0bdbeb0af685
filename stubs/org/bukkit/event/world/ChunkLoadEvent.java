// Stand-in.
package org.bukkit.event.world;

import org.bukkit.Chunk;
import org.bukkit.event.Event;

public record ChunkLoadEvent(Chunk getChunk) implements Event {
}
