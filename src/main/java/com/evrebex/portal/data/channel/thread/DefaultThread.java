/*
 * Plain Java thread runner used off Android; cancel() interrupts the thread, and isCancel()
 * reports the fixed final flag.
 */
package com.evrebex.portal.data.channel.thread;

import com.evrebex.portal.data.channel.DataThread;

public abstract class DefaultThread extends Thread implements DataThread{
    
    private final Boolean cancel=false;
    
    public abstract void run();
    
    public Boolean isCancel() {
        return cancel;
    }
    
    public void cancel() {
        // Interruption only stops work that checks the interrupt or blocks in interruptible calls.
        super.interrupt();
    }
    
    
}
