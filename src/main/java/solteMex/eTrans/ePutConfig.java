/*
 * Sends a configuration string to a device as gzip-compressed bytes in raw packets, split into
 * bursts of at most 255 blocks of 1024 bytes. start sends an init request, and handle consumes
 * each reply and moves a state machine forward: init reply, burst init, blocks sent on a worker
 * thread, burst done, then either resending missing blocks or starting the next burst, and finally
 * a TX done packet carrying the hex MD5 of every confirmed block. Init, burst-init and burst-done
 * requests are resent by TransferTimer tasks chained through TransTimerIface, and each chain calls
 * cancel after its retry count reaches 10. Four monitors guard the shared state: lock serializes
 * handle and cancel, mutex_clean_me guards canceled, trans_status_lock guards trans_status, and
 * blocks_lock guards the block arrays. Once canceled is set, pending timer tasks stop sending and
 * the thread started by start exits its wait loop.
 */
package solteMex.eTrans;

import com.seltemex.estDiscovery.eDisErr;
import com.seltemex.estDiscovery.ePackets;
import com.seltemex.estDiscovery.ePktInfo;
import com.seltemex.estPcap.estPcap;
import com.seltemex.estPcap.estPcapData;

import solteMex.eMainFrame;
import solteMex.eProgress2;
import solteMex.eRadio.eRadioIcon;
import solteMex.eTimer;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.TimerTask;
import java.util.zip.GZIPOutputStream;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Interval;
import org.pcap4j.packet.EthernetPacket;
import org.pcap4j.packet.IpV4Packet;
import org.pcap4j.packet.Packet;
import org.pcap4j.packet.UdpPacket;

public class ePutConfig
{
	/**
	 * States are compared with >= in handle and has_started, so their numeric order matters;
	 * BLOCKS_DONE (4) sits below TRANSFERING_BLOCKS (5), which lets the next burst-init reply pass
	 * the ">= TRANS_TRANSFERING_BLOCKS" duplicate check.
	 */
	private static final int TRANS_DEFAULT = 1;
	private static final int TRANS_STARTING = 2;
	private static final int TRANS_STARTED = 3;
	private static final int TRANS_TRANSFERING_BLOCKS_DONE = 4;
	private static final int TRANS_TRANSFERING_BLOCKS = 5;
	private static final int TRANS_FINISHED = 6;
	private static final int TRANS_CANCELED = 7;
	private static final int TRANS_ERROR = 8;

	/**
	 * Held for the whole of handle and cancel, so reply processing and cancellation never
	 * interleave.
	 */
	private final Object lock;
	/**
	 * Guards canceled, which timer tasks read from their own threads.
	 */
	private final Object mutex_clean_me;
	/**
	 * Held while worker threads build or resend trans_burst_blocks and while handle feeds them
	 * into the digest.
	 */
	private final Object blocks_lock;
	private final Object trans_status_lock;

	//class
	private final eProgress2 progress;
	public eRadioIcon ri;

	private BufferedInputStream bis;
	private MessageDigest md;

	//transfer
	private int trans_burst_block_len;
	/**
	 * Length of the compressed payload, not of the original string.
	 */
	private long trans_len;
	/**
	 * Offset of the first byte of the current burst; it advances by trans_burst_len only after the
	 * device reports no missing blocks.
	 */
	private int trans_pos;
	private byte[] trans_data;
	private byte[] trans_burst_data;
	private long trans_burst_len;
	
	//There is number of iterations - number of 1k blocks
	//There is only 1 block if config is <1k
	private long trans_burst_block_count;
	private byte[][] trans_burst_blocks;
	/**
	 * Milliseconds from preparing a burst-init request to handling its reply, set by
	 * calcTransDelay.
	 */
	private long trans_delay;
	private DateTime trans_start;
	/**
	 * Chooses the pacing rule in TransDelay; the constructor sets it to false.
	 */
	private boolean in_the_air;
	private boolean canceled;

	private eTimer timerTransInit;
	private eTimer timerTransBurstInit;
	private eTimer timerTransBurstDone;
	private eTimer timerTransDone;

	/**
	 * Resend counts for the four timer chains; getBurstInit and the finish paths reset the burst
	 * and done counters before a new chain starts.
	 */
	private int TransInit;
	private int TransBurstInit;
	private int TransBurstDone;
	private int TransDone;

	private int trans_status;

	/**
	 * Built from the device's pcap packet and device; every outgoing packet is generated from it
	 * and is_me matches replies against it.
	 */
	ePktInfo info;

	/**
	 * Gzip-compresses the config once here, so all later offsets and lengths refer to the
	 * compressed bytes.
	 */
	public ePutConfig(eRadioIcon ri, boolean in_the_air, String config, eProgress2 progress) throws NoSuchAlgorithmException, IOException
	{
		// getBytes uses the platform default charset, so the bytes sent depend on it.
		byte[] udata = config.getBytes();

		ByteArrayOutputStream bos = new ByteArrayOutputStream(udata.length);
		GZIPOutputStream gos = new GZIPOutputStream(bos);

		try {
			gos.write(udata);
		}
		finally {
			// Closing writes the gzip trailer; toByteArray must come after it or the payload would
			// be incomplete.
			gos.close();
		}

		udata = bos.toByteArray();

		this.lock = new Object();
		this.mutex_clean_me = new Object();
		this.blocks_lock = new Object();
		this.trans_status_lock = new Object();

		this.progress = progress;
		this.ri = ri;

		bis = new BufferedInputStream(new ByteArrayInputStream(udata));
		md = MessageDigest.getInstance("MD5");

		trans_burst_block_len = 0;
		
		trans_len = udata.length;
		trans_pos = 0;
		trans_data = udata;
		trans_burst_data = null;
		trans_burst_len = 0;
		trans_burst_block_count = 0;
		trans_burst_blocks = null;
		trans_delay = 0;
		trans_start = null;
		this.in_the_air = false;
		this.canceled = false;

		timerTransInit = new eTimer();
		timerTransBurstInit = new eTimer();
		timerTransBurstDone = new eTimer();
		timerTransDone = new eTimer();

		TransInit = 0;
		TransBurstInit = 0;
		TransBurstDone = 0;
		TransDone = 0;

		trans_status = TRANS_DEFAULT;

		info = new ePktInfo(ri.detail_get_pcap_packet(), ri.detail_get_pcap_device());

		// Block length must be set before start builds the init packet, which carries it.
		this.trans_burst_block_len = 1024;
	}

	public void update_info()
	{
		this.info = new ePktInfo(ri.detail_get_pcap_packet(), ri.detail_get_pcap_device());
	}

	/**
	 * With no reply, the init request goes out 12 times 2 s apart (one direct send from start plus
	 * 11 timer sends, as the count reaches 10 on the eleventh), then cancel runs.
	 */
	private TransTimerIface iTransInit = new TransTimerIface()
	{
		@Override
		public void setTimer(byte[] packet, long delay)
		{
			if (TransInit >= 10) {
				cancel();
			}
			else {
				TransInit++;
				timerTransInit = new eTimer();
				timerTransInit.schedule(new TransferTimer(packet, iTransInit, delay), delay);
			}
		}
	};

	private TransTimerIface iTransBurstInit = new TransTimerIface()
	{
		@Override
		public void setTimer(byte[] packet, long delay)
		{
			if (TransBurstInit >= 10) {
				cancel();
			}
			else {
				TransBurstInit++;
				timerTransBurstInit = new eTimer();
				timerTransBurstInit.schedule(new TransferTimer(packet, iTransBurstInit, delay), delay);
			}
		}
	};

	private TransTimerIface iTransBurstDone = new TransTimerIface()
	{
		@Override
		public void setTimer(byte[] packet, long delay)
		{
			if (TransBurstDone >= 10) {
				cancel();
			}
			else {
				TransBurstDone++;
				timerTransBurstDone = new eTimer();
				timerTransBurstDone.schedule(new TransferTimer(packet, iTransBurstDone, delay), delay);
			}
		}
	};

	private TransTimerIface iTransDone = new TransTimerIface()
	{
		@Override
		public void setTimer(byte[] packet, long delay)
		{
			if (TransDone >= 10) {
				cancel();
			}
			else {
				TransDone++;
				timerTransDone = new eTimer();
				timerTransDone.schedule(new TransferTimer(packet, iTransDone, delay), delay);
			}
		}
	};

	/**
	 * One-shot task: it sends its packet and then asks its interface to schedule the next copy,
	 * which forms the resend chain.
	 */
	private class TransferTimer extends TimerTask
	{
		private final byte[] packet;
		long delay;
		TransTimerIface iface;

		public TransferTimer(byte[] packet, TransTimerIface iface, long delay)
		{
			this.packet = packet;
			this.iface = iface;
			this.delay = delay;
		}

		@Override
		public void run()
		{
			// Checked under the mutex so a task firing after completion or cancel sends nothing
			// and schedules nothing.
			synchronized (mutex_clean_me) {
				if (canceled) {
					return;
				}
			}

			eMainFrame.pcap.sendPacket(ri.detail_get_pcap_device(), ri.detail_get_pcap_mac_bytes(), packet);
			iface.setTimer(packet, delay);
		}
	}

	/**
	 * Carries the missing-block count and indices into the resend threads; handle uses anonymous
	 * subclasses that override run.
	 */
	private class ThreadTransfer implements Runnable
	{
		int missing;
		byte[] missing_blocks;

		public ThreadTransfer()
		{
		}

		public ThreadTransfer(int missing, byte[] missing_blocks)
		{
			this.missing = missing;
			this.missing_blocks = missing_blocks;
		}

		@Override
		public void run()
		{
			throw new UnsupportedOperationException("Not supported yet.");
		}
	}

	/**
	 * Forwards both bit masks to the icon and repaints the network frame so the change shows.
	 */
	private void state(long unset_bits, long set_bits)
	{
		ri.icon_state(unset_bits, set_bits);
		ri.get_network_frame().repaint();
	}

	/**
	 * digest() also resets md. Each byte becomes two lowercase hex characters, so 16 digest bytes
	 * give 32; for example, byte -1 formats as "ff" and 10 as "0a".
	 */
	private byte[] send_done()
	{
		byte[] md5 = md.digest();
		byte[] md5_str = new byte[md5.length*2];
		byte[] b2;
		int bindex = 0;

		for (int i=0; i<md5.length; i++) {
			b2 = String.format("%02x", md5[i]).getBytes();
			md5_str[bindex++] = b2[0];
			md5_str[bindex++] = b2[1];
		}
		
		TransDone = 0;
		state(eRadioIcon.CONFIG_SENDING, eRadioIcon.CONFIG_SENDING_FAILED | eRadioIcon.REBOOTING);

		// Setting canceled stops every pending TransferTimer and ends the start thread; the caller
		// sends the returned packet.
		synchronized (mutex_clean_me) {
			canceled = true;
		}

		return ePackets.genEncCfgPutTxDone(info, md5_str, false);
	}

	/**
	 * Replaces the running digest with one of the message text, so the TX done packet carries a
	 * hash of the text, not of the data.
	 */
	private byte[] send_done(String error)
	{
		md.reset();
		md.update(error.getBytes());
		return send_done();
	}

	/**
	 * Compares the sender MAC with info.mac(); for UDP it also compares ip, the reply's
	 * destination address, with info.ip_src(). ip is only read when info.isUDP() holds.
	 */
	private boolean is_me(byte[] mac, byte[] ip)
	{
		if (info.mac() == null) {
			update_info();
		}

		if (ePackets.BinCompare(info.mac(), 0, mac, 0, info.mac().length)) {
			if (info.isUDP()) {
				return ePackets.BinCompare(info.ip_src(), 0, ip, 0, info.ip_src().length);
			}
			return true;
		}
		return false;
	}

	public boolean is_canceled()
	{
		boolean ret;

		synchronized (mutex_clean_me) {
			ret = canceled;
		}

		return ret;
	}

	/**
	 * Example: trans_len 3000, trans_pos 0 gives 2 full blocks plus a remainder of 952, so 3
	 * blocks; 3 × 1024 = 3072 exceeds 3000, so the burst length is 3000.
	 */
	private byte[] getBurstInit(Packet pl)
	{
		TransBurstInit = 0;
		TransBurstDone = 0;
		trans_burst_block_count = (this.trans_len - this.trans_pos)/trans_burst_block_len;
		trans_burst_block_count += ((this.trans_len - this.trans_pos)%trans_burst_block_len != 0) ? 1 : 0;

		if (trans_burst_block_count > 255) {
			trans_burst_block_count = 255;
		}

		if ((trans_burst_block_count*trans_burst_block_len) > ((this.trans_len - this.trans_pos))) {
			trans_burst_len = (this.trans_len - this.trans_pos);
		}
		else {
			trans_burst_len = (trans_burst_block_count*trans_burst_block_len);
		}

		// Copies the burst out of trans_data so the worker thread can slice it into blocks
		// independently of trans_pos.
		trans_burst_data = new byte[(int) trans_burst_len];
		System.arraycopy(this.trans_data, (this.trans_pos), this.trans_burst_data, 0, (int) trans_burst_len);

		return ePackets.genEncCfgPutBurstInit(info, trans_burst_block_count, false);
	}

	private void prepTransDelay()
	{
		trans_start = new DateTime();
	}

	/**
	 * Called when the burst-init reply arrives, so trans_delay approximates one round trip.
	 */
	private void calcTransDelay()
	{
		Interval inv = new Interval(trans_start.getMillis(), new DateTime().getMillis());
		Duration dur = inv.toDuration();

		trans_delay = dur.getMillis();
	}

	/**
	 * Exceptions from the sleep are swallowed, so pacing never aborts a send loop.
	 */
	private void TransDelay()
	{
		try {
			if (this.in_the_air) {
				// trans_delay 300 passes 150 × 1000 = 150000; otherwise a fixed 700 is passed.
				estPcap.pcapSleep(trans_delay/2*1000);
			}
			else {
				estPcap.pcapSleep(700);
			}
		}
		catch (Exception e) {
		}
	}

	/**
	 * Only marks the icon as queued; it always returns true.
	 */
	public boolean queue()
	{
		state(0, eRadioIcon.CONFIG_SENDING_IN_QUEUE);
		return true;
	}

	/**
	 * Returns true at once; the send happens on a new thread that then polls canceled every 200 ms
	 * until the transfer ends.
	 */
	public boolean start()
	{
		Thread t	= new Thread(new Runnable() {
			@Override
			public void run()
			{
				state(eRadioIcon.CONFIG_SENDING_IN_QUEUE, eRadioIcon.CONFIG_SENDING);
				byte[] packet = ePackets.genEncCfgPutInit(info, trans_len, trans_burst_block_len, false);

				progress.setPercent2(0);
				progress.setStatus2(ri.detail_get_string("serial"));
				ri.get_network_frame().repaint();

				timerTransInit = new eTimer();
				// The resend is armed before the first send, so a reply arriving quickly still
				// finds a timer to cancel.
				timerTransInit.schedule(new TransferTimer(packet, iTransInit, 2000), 2000);

				synchronized (trans_status_lock) {
					trans_status = ePutConfig.TRANS_STARTING;
				}
				eMainFrame.pcap.sendPacket(ri.detail_get_pcap_device(), ri.detail_get_pcap_mac_bytes(), packet);

				while (!canceled) {
					try {
						Thread.sleep(200);
					}
					catch (InterruptedException e) {
					}
				}
			}
		}
		);

		t.start();
		return true;
	}

	/**
	 * Only the first call acts; later calls see canceled and do nothing. The TX done packet
	 * carries the digest of the cancel text.
	 */
	public void cancel()
	{
		synchronized (lock) {
			if (!is_canceled()) {
				synchronized (trans_status_lock) {
					state(eRadioIcon.CONFIG_SENDING, eRadioIcon.CONFIG_SENDING_FAILED);

					canceled = true;
					trans_status = ePutConfig.TRANS_CANCELED;
				}

				eMainFrame.pcap.sendPacket(ri.detail_get_pcap_device(), ri.detail_get_pcap_mac_bytes(), send_done("encputconfig canceled"));
			}
		}
	}

	/**
	 * Reads trans_status without its lock; true for every state after default, including canceled
	 * and error.
	 */
	public boolean has_started()
	{
		return (trans_status >= TRANS_STARTING);
	}

	/**
	 * Returns true when the packet belongs to this transfer and was consumed, false when it is
	 * foreign, malformed, of an unknown type or arrives after cancel. Payload offsets are relative
	 * to pos: error code at pos+10, missing count at pos+11, missing block indices from pos+12.
	 */
	public boolean handle(byte[] mac, estPcapData pdata, Packet pl)
	{
		synchronized (lock) {
			synchronized (mutex_clean_me) {
				if (canceled) {
					return false;
				}
			}

			// pos accumulates the Ethernet, IPv4 and UDP header lengths present, so offsets work
			// with or without IP/UDP.
			int pos = 0;
			EthernetPacket.EthernetHeader hdrEth = null;
			IpV4Packet.IpV4Header hdrIp = null;
			UdpPacket.UdpHeader hdrUdp = null;
			byte[] ip = null;

			if (pl == null) {
				return false;
			}

			if (pl.contains(EthernetPacket.class)) {
				hdrEth = pl.get(EthernetPacket.class).getHeader();
				pos += hdrEth.length();

				if (pl.contains(IpV4Packet.class)) {
					hdrIp = pl.get(IpV4Packet.class).getHeader();
					pos += hdrIp.length();

					// Packets with a bad IPv4 or UDP checksum are rejected before any state
					// changes.
					if (!hdrIp.hasValidChecksum(false)) {
						return false;
					}

					if (pl.contains(UdpPacket.class)) {
						hdrUdp = pl.get(UdpPacket.class).getHeader();
						pos += hdrUdp.length();

						ip = hdrIp.getDstAddr().getAddress();

						if (!pl.get(UdpPacket.class).hasValidChecksum(hdrIp.getSrcAddr(), hdrIp.getDstAddr(), false)) {
							return false;
						}
					}
				}

				if (!is_me(mac, ip)) {
					return false;
				}

				//Check packets
				byte[] bytes = pl.getRawData();
				// Ensures the error byte at pos+10 exists.
				if (bytes.length <= pos+10) {
					return false;
				}
				byte error = bytes[pos+10];
				byte[] packet = null;

				// A duplicate init reply (status already STARTED or later) returns true without
				// sending a second burst init.
				if (ePackets.isEstEncPacket(pl, ePackets.ENC_CFG_PUT_INIT)) {
					timerTransInit.cancel();

					synchronized (trans_status_lock) {
						if (trans_status == TRANS_CANCELED) {
							return false;
						}
						else if (trans_status >= TRANS_STARTED) { //already started, don't resend
							return true;
						}
						else {
							if (error != 0) {
								packet = send_done("error in enccfgputinit");
							}
							else {
								//short pause before burst init
								try {
									// Sleeps while holding lock and trans_status_lock, so other
									// handle and cancel calls wait these 800 ms.
									Thread.sleep(800);
								}
								catch (InterruptedException e) {
								}

								// Status changes before the burst-init packet leaves, so a
								// duplicate init reply is treated as already handled.
								trans_status = TRANS_STARTED;
								packet = getBurstInit(pl);
								prepTransDelay();

								timerTransBurstInit = new eTimer();
								timerTransBurstInit.schedule(new TransferTimer(packet, iTransBurstInit, 2000), 2000);
							}
						}
					}
				}
				else {
					// Error 0 or 32 is accepted; the first reply moves status to
					// TRANSFERING_BLOCKS and later duplicates return true.
					if (ePackets.isEstEncPacket(pl, ePackets.ENC_CFG_PUT_BURST_INIT)) {
						timerTransBurstInit.cancel();

						synchronized (trans_status_lock) {
							if (trans_status == TRANS_CANCELED) {
								return false;
							}
							else if (trans_status >= TRANS_TRANSFERING_BLOCKS) {
								return true;
							}
							trans_status = TRANS_TRANSFERING_BLOCKS;
						}

						calcTransDelay();

						if (!(error != 0 && error != 32)) {
							// Blocks go out on a separate thread so handle releases lock while
							// they are paced by TransDelay.
							Thread t = new Thread(new ThreadTransfer()
							{
								public void run()
								{
									synchronized (blocks_lock) {
										// Blocks are kept so missing ones can be resent and later
										// folded into the digest.
										trans_burst_blocks = new byte[(int) trans_burst_block_count][];

										for (int i=0; i<trans_burst_block_count; i++) {
											long block_copy_len;

											//Last block
											if (trans_pos + (trans_burst_block_len*i+trans_burst_block_len) > trans_len) {
												// Only the last block of a burst that ends the
												// payload is short; for 3000 bytes at i = 2, 2048 +
												// 1024 = 3072 > 3000 gives 3000 % 1024 = 952.
												block_copy_len = (trans_len-trans_pos)%trans_burst_block_len;
											}
											else {
												block_copy_len = trans_burst_block_len;
											}

											trans_burst_blocks[i] = new byte[(int) block_copy_len];
											System.arraycopy(trans_burst_data, (trans_burst_block_len*i), trans_burst_blocks[i], 0, (int) block_copy_len);

											byte[] packet = ePackets.genEncCfgPutBurst(info, i, trans_burst_blocks[i], false);
											eMainFrame.pcap.sendPacket(ri.detail_get_pcap_device(), ri.detail_get_pcap_mac_bytes(), packet);

											//wait between blocks
											TransDelay();

											// Reduces to (trans_pos + 1024·i + block_copy_len) /
											// trans_len, a fraction from 0 to 1; the 952-byte
											// block above gives 3000/3000 = 1.0.
											double percent_done = ((double) trans_len-(trans_len-(trans_pos+block_copy_len+(trans_burst_block_len*i))))/trans_len;
											progress.setPercent2(percent_done);
											ri.get_network_frame().repaint();

										}
									}
									// After the last block, burst done is sent and a 2 s resend
									// chain asks the device for its missing list.
									byte[] packet = ePackets.genEncCfgPutBurstDone(info, false);

									timerTransBurstDone = new eTimer();
									timerTransBurstDone.schedule(new TransferTimer(packet, iTransBurstDone, 2000), 2000);

									eMainFrame.pcap.sendPacket(ri.detail_get_pcap_device(), ri.detail_get_pcap_mac_bytes(), packet);
								}
							}
							);

							t.start();
						}
						else {
							// This one error restarts the whole exchange from the init request;
							// any other error ends the transfer with an error digest.
							if (eDisErr.get_error(error).equals("ERR_FILE_NOT_OPENED_FOR_READING")) {
								packet = ePackets.genEncCfgPutInit(info, trans_len, trans_burst_block_len, false);

								progress.setPercent2(0);
								progress.setStatus2(ri.detail_get_string("serial"));
								ri.get_network_frame().repaint();

								timerTransInit = new eTimer();
								timerTransInit.schedule(new TransferTimer(packet, iTransInit, 2000), 2000);

								synchronized (trans_status_lock) {
									trans_status = TRANS_STARTING;
								}
							}
							else {
								packet = send_done("error in put config burst init 1");
							}
						}
					}
					else {
						// Block acknowledgements are ignored but still consumed.
						if (ePackets.isEstEncPacket(pl, ePackets.ENC_CFG_PUT_BURST)) {
							//nothing to do, block status is checked on BURST_DONE
						}
						else {
							if (ePackets.isEstEncPacket(pl, ePackets.ENC_CFG_BURST_DONE)) {
								if (bytes.length <= pos+11) {
									return false;
								}
								// Read unsigned, so up to 255 missing indices; Arrays.copyOfRange
								// pads with zeros if the packet is shorter than pos+12+missing.
								int missing = bytes[pos+11] & 0xff;
								timerTransBurstDone.cancel();

								synchronized (trans_status_lock) {
									if (trans_status == TRANS_CANCELED) {
										return false;
									}
									else if (trans_status == TRANS_TRANSFERING_BLOCKS) {
										// With a nonzero error neither branch runs, packet stays
										// null and nothing is sent.
										if (error == 0 && missing != 0) {
											byte[] missing_blocks = new byte[missing];

											System.arraycopy(Arrays.copyOfRange(bytes, pos + 12, pos + 12 + missing), 0, missing_blocks, 0, missing);

											Thread t = new Thread(new ThreadTransfer(missing, missing_blocks)
											{
												public void run()
												{
													synchronized (blocks_lock) {
														for (int i=0; i<missing; i++) {
															// Indices are unsigned bytes; any index outside the
															// built block array is skipped.
															int block_num = missing_blocks[i] & 0xff;
															if (trans_burst_blocks == null || block_num >= trans_burst_blocks.length) {
																continue;
															}
															byte[] packet = ePackets.genEncCfgPutBurst(info, block_num, trans_burst_blocks[block_num], false);

															eMainFrame.pcap.sendPacket(ri.detail_get_pcap_device(), ri.detail_get_pcap_mac_bytes(), packet);
															TransDelay();
														}
													}
													byte[] packet = ePackets.genEncCfgPutBurstDone(info, false);
													timerTransBurstDone = new eTimer();
													timerTransBurstDone.schedule(new TransferTimer(packet, iTransBurstDone, 2000), 2000);

													eMainFrame.pcap.sendPacket(ri.detail_get_pcap_device(), ri.detail_get_pcap_mac_bytes(), packet);
												}
											}
											);

											t.start();
										}
										else if (error == 0 && missing == 0) {
											// Blocks are hashed in order only once a burst is
											// confirmed complete, so the final digest covers the
											// whole payload exactly once.
											synchronized (blocks_lock) {
												for (int i=0; i<trans_burst_block_count; i++) {
													md.update(trans_burst_blocks[i]);
												}
											}
											trans_pos += trans_burst_len;
											// BLOCKS_DONE lets the next burst-init reply pass its
											// duplicate check, and makes later burst-done replies
											// for this burst return true at the else branch.
											trans_status = TRANS_TRANSFERING_BLOCKS_DONE;

											// Bytes remain, so the next burst starts from the new
											// trans_pos.
											if (trans_len - trans_pos != 0) {
												packet = getBurstInit(pl);
												prepTransDelay();

												timerTransBurstInit = new eTimer();
												timerTransBurstInit.schedule(new TransferTimer(packet, iTransBurstInit, 2000), 2000);
											}
											else {
												//finished sending
												byte[] md5 = md.digest();
												// The finished TX done packet is sent once below
												// through the shared send at the end of handle.
												byte[] md5_str = new byte[md5.length*2];
												byte[] b2;
												int bindex = 0;

												for (int i=0; i<md5.length; i++) {
													b2 = String.format("%02x", md5[i]).getBytes();
													md5_str[bindex++] = b2[0];
													md5_str[bindex++] = b2[1];
												}
												packet = ePackets.genEncCfgPutTxDone(info, md5_str, false);

												TransDone = 0;
												state(eRadioIcon.CONFIG_SENDING | eRadioIcon.HAVE_CONFIG, eRadioIcon.CONFIG_SENDING_SUCCESS | eRadioIcon.REBOOTING);

												synchronized (mutex_clean_me) {
													canceled = true;
												}

												timerTransDone = new eTimer();
												timerTransDone.schedule(new TransferTimer(packet, iTransDone, 1000), 1000);
											}
										}
									}
									else {
										// Replies in any other state, such as a repeated burst
										// done after the burst was accepted, are consumed without
										// action.
										return true;
									}
								}
							}
							else {
								// TX done replies are handled like burst done while blocks are
								// transferring: they may list missing blocks or confirm the burst.
								if (ePackets.isEstEncPacket(pl, ePackets.ENC_CFG_PUT_TX_DONE)) {
									if (bytes.length <= pos+11) {
										return false;
									}
									int missing = bytes[pos+11] & 0xff;
									timerTransDone.cancel();

									synchronized (trans_status_lock) {
										if (trans_status == TRANS_CANCELED) {
											return false;
										}
										else if (trans_status == TRANS_TRANSFERING_BLOCKS) {
											// Also stops the burst-done resend chain, since this
											// reply already answers it.
											timerTransBurstDone.cancel();
											if (error == 0 && missing != 0) {
												final byte[] missing_blocks = new byte[missing];
												System.arraycopy(Arrays.copyOfRange(bytes, pos + 12, pos + 12 + missing), 0, missing_blocks, 0, missing);

												Thread t = new Thread(new ThreadTransfer(missing, missing_blocks)
												{
													public void run()
													{
														synchronized (blocks_lock) {
															for (int i=0; i<missing; i++) {
																int block_num = missing_blocks[i] & 0xff;
																if (trans_burst_blocks == null || block_num >= trans_burst_blocks.length) {
																	continue;
																}

																byte[] packet = ePackets.genEncCfgPutBurst(info, block_num, trans_burst_blocks[block_num], false);
																eMainFrame.pcap.sendPacket(ri.detail_get_pcap_device(), ri.detail_get_pcap_mac_bytes(), packet);
																TransDelay();
															}
														}
														byte[] packet = ePackets.genEncCfgPutBurstDone(info, false);
														timerTransBurstDone = new eTimer();
														timerTransBurstDone.schedule(new TransferTimer(packet, iTransBurstDone, 2000), 2000);

														eMainFrame.pcap.sendPacket(ri.detail_get_pcap_device(), ri.detail_get_pcap_mac_bytes(), packet);
													}
												}
												);

												t.start();
											}
											else if (error == 0 && missing == 0) {
												synchronized (blocks_lock) {
													for (int i=0; i<trans_burst_block_count; i++) {
														md.update(trans_burst_blocks[i]);
													}
												}
												trans_pos += trans_burst_len;
												trans_status = TRANS_TRANSFERING_BLOCKS_DONE;

												if (trans_len - trans_pos != 0) {
													packet = getBurstInit(pl);
													prepTransDelay();

													timerTransBurstInit = new eTimer();
													timerTransBurstInit.schedule(new TransferTimer(packet, iTransBurstInit, 2000), 2000);
												}
												else {
													//finished sending
													byte[] md5 = md.digest();
													byte[] md5_str = new byte[md5.length*2];
													byte[] b2;
													int bindex = 0;

													for (int i=0; i<md5.length; i++) {
														b2 = String.format("%02x", md5[i]).getBytes();
														md5_str[bindex++] = b2[0];
														md5_str[bindex++] = b2[1];
													}
													packet = ePackets.genEncCfgPutTxDone(info, md5_str, false);

													TransDone = 0;

													timerTransDone = new eTimer();
													timerTransDone.schedule(new TransferTimer(packet, iTransDone, 1000), 1000);

													state(eRadioIcon.CONFIG_SENDING | eRadioIcon.HAVE_CONFIG, eRadioIcon.CONFIG_SENDING_SUCCESS | eRadioIcon.REBOOTING);

													synchronized (mutex_clean_me) {
														canceled = true;
													}
												}
											}
										}
										else {
											// After completion status is BLOCKS_DONE, so repeated
											// TX done replies land here and are consumed.
											return true;
										}
									}
								}
								else {
									// Packet types other than the five handled ones are left for
									// other handlers.
									return false;
								}
							}
						}
					}
				}

				// Single send point for packets built synchronously above; worker threads send
				// their own packets.
				if (packet != null) {
					eMainFrame.pcap.sendPacket(ri.detail_get_pcap_device(), ri.detail_get_pcap_mac_bytes(), packet);
				}

				return true;
			}
			else {
				return false;
			}
		}
	}

	/**
	 * Each implementation counts its own resends and cancels the transfer once its count reaches
	 * 10.
	 */
	private interface TransTimerIface
	{
		void setTimer(byte[] packet, long delay);
	}
}
