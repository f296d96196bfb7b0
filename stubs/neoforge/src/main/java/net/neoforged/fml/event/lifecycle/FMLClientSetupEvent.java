// Stand-in for FML's FMLClientSetupEvent: client setup; queued work runs once the event is done.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class FMLClientSetupEvent extends Event implements IModBusEvent {
    private final List<Runnable> work = new ArrayList<>();

    public void enqueueWork(Runnable task) {
        work.add(task);
    }

    /** Called by the loader after the event has been posted. */
    public void runQueuedWork() {
        work.forEach(Runnable::run);
    }
}
