// Stand-in for NeoForge's IPayloadContext: what a payload handler can do on receipt.
package net.neoforged.neoforge.network.handling;

public interface IPayloadContext {
    /** Runs the task on the receiving side's main thread, at its next tick. */
    void enqueueWork(Runnable task);
}
