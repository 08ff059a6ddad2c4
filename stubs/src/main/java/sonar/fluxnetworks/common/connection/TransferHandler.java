// Stand-in for Flux Networks' transfer handler: a device's buffer, settings and what moved in a
// network cycle. The base handler takes nothing from the network; plugs fill it from outside.
package sonar.fluxnetworks.common.connection;

import net.minecraft.core.Direction;
import sonar.fluxnetworks.common.data.FluxDeviceConfigComponent;

public class TransferHandler {
	protected long mBuffer;
	protected long mChange;
	private int mPriority;
	private long mLimit;
	private boolean mSurgeMode;
	private boolean mDisableLimit;

	public TransferHandler(long limit) { mLimit = limit; }

	public void onCycleStart() { mChange = 0; }

	public void onCycleEnd() {
	}

	/** What this device takes from the network now. */
	public long getRequest() { return 0; }

	public void addToBuffer(long energy) {
		mBuffer += energy;
		mChange -= energy;
	}

	/** Gives up to the amount from the buffer to the network. */
	public long removeFromBuffer(long energy) {
		long given = Math.min(energy, mBuffer);
		mBuffer -= given;
		mChange += given;
		return given;
	}

	/** Energy put into a plug from outside, up to its limit and the network's limiter. */
	public long receive(long amount, Direction side, boolean simulate, long limiter) {
		long room = Math.min(getLimit() - mBuffer, limiter);
		long accepted = Math.max(0, Math.min(amount, room));
		if (!simulate) mBuffer += accepted;
		return accepted;
	}

	public void applyConfiguration(FluxDeviceConfigComponent config, long buffer) {
		setPriority(config.priority());
		mLimit = config.limit();
		setSurgeMode(config.surgeMode());
		setDisableLimit(config.disableLimit());
		mBuffer = buffer;
	}

	public long getBuffer() { return mBuffer; }

	public long getChange() { return mChange; }

	public int getRawPriority() { return mPriority; }

	public long getRawLimit() { return mLimit; }

	public boolean getSurgeMode() { return mSurgeMode; }

	public boolean getDisableLimit() { return mDisableLimit; }

	public long getLimit() { return mDisableLimit ? Long.MAX_VALUE : mLimit; }

	public void setPriority(int priority) { mPriority = priority; }

	public void setSurgeMode(boolean surgeMode) { mSurgeMode = surgeMode; }

	public void setDisableLimit(boolean disableLimit) { mDisableLimit = disableLimit; }
}
