/*
 * Drives a software update of a radio: the constructor loads the whole image, start() sends an
 * init request and blocks until the update ends, and handle() is fed each captured reply and
 * advances the exchange. The image goes out in bursts of up to 255 blocks of 1024 bytes, each
 * announced, streamed by a worker thread, then confirmed, with blocks the radio lists as missing
 * resent first. Requests awaiting a reply are resent by timer chains that cancel after their retry
 * limit. Confirmed bursts feed an MD5 digest sent in the final done packet; setting canceled ends
 * start() and stops resends.
 */
package solteMex.eTrans;

import com.seltemex.estDiscovery.ePackets;
import com.seltemex.estDiscovery.ePktInfo;
import com.seltemex.estPcap.estPcap;
import com.seltemex.estPcap.estPcapData;

import solteMex.eMainFrame;
import solteMex.eProgress2;
import solteMex.eRadio.eRadioIcon;
import solteMex.eTimer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.TimerTask;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Interval;
import org.pcap4j.packet.EthernetPacket;
import org.pcap4j.packet.IpV4Packet;
import org.pcap4j.packet.Packet;
import org.pcap4j.packet.UdpPacket;

public class eSwUpdate {


    /**
     * Status values are ordered on purpose: checks use >= so a late or duplicate reply for an
     * earlier step is ignored, and BLOCKS_DONE sits below TRANSFERING_BLOCKS so the reply to the
     * next burst init can move the status back up to it.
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
     * Lock for the canceled flag; blocks_lock guards trans_burst_blocks between the sender threads
     * and the code that hashes them, and trans_status_lock guards trans_status.
     */
    private final Object mutex_clean_me = new Object();
    private final Object blocks_lock = new Object();
    private final Object trans_status_lock = new Object();
    private final eProgress2 progress;

    public eRadioIcon ri;
    private File fi;
    private FileInputStream fis;
    /**
     * Accumulates the MD5 of each burst once the radio confirms it with no missing blocks, so
     * after the last burst it covers the whole image in order; send_done(String) resets it to hash
     * an error text instead.
     */
    private MessageDigest md;

    private int trans_burst_block_len;
    private long trans_len;
    /**
     * Offset into trans_data of the first byte not yet confirmed; it advances by trans_burst_len
     * only when a burst is fully acknowledged.
     */
    private int trans_pos;
    private byte[] trans_data;

    /**
     * Copy of the current burst's slice of trans_data, split into trans_burst_blocks by the
     * sending thread; the blocks are kept so that missing ones can be resent by index.
     */
    private byte[] trans_burst_data;
    private long trans_burst_len;
    private long trans_burst_block_count;
    private byte[][] trans_burst_blocks;

    /**
     * Round trip in milliseconds from sending a burst init to receiving its reply; TransDelay()
     * uses it to pace blocks when in_the_air is set.
     */
    private long trans_delay;
    private DateTime trans_start;

    private boolean in_the_air;
    private String model;
    private boolean canceled;

    private eTimer timerTransInit;
    private eTimer timerTransBurstInit;
    private eTimer timerTransBurstDone;
    private eTimer timerTransDone;

    /**
     * Retry counters for the four timer chains; each chain cancels the update once its counter
     * reaches 3.
     */
    private int TransInit;
    private int TransBurstInit;
    private int TransBurstDone;
    private int TransDone;

    private int trans_status;

    ePktInfo info;

    public eSwUpdate(eRadioIcon ri, boolean in_the_air, String filename, eProgress2 progress) throws NoSuchAlgorithmException, IOException {
        this.progress = progress;
        this.ri = ri;
        this.model = ri.detail_model();

        fi = new File(filename);
        fis = new FileInputStream(fi);
        md = MessageDigest.getInstance("MD5");
        trans_burst_block_len = 0;
        // The image length is cut to int and the whole file is held in one array, so the image
        // must fit within Integer.MAX_VALUE bytes.
        this.trans_len = (int) fi.length();
        this.trans_pos = 0;
        this.trans_data = new byte[(int) trans_len];
        this.trans_burst_data = null;
        trans_burst_len = 0;
        this.trans_burst_block_count = 0;
        this.trans_burst_blocks = null;
        this.trans_delay = 0;
        this.trans_start = null;

        this.in_the_air = false;
        this.canceled = false;
        this.timerTransInit = new eTimer();
        this.timerTransBurstInit = new eTimer();
        this.timerTransBurstDone = new eTimer();
        this.timerTransDone = new eTimer();

        this.TransInit = 0;
        this.TransBurstInit = 0;
        this.TransBurstDone = 0;
        this.TransDone = 0;

        this.trans_status = TRANS_DEFAULT;

        // Addressing details of the radio, used by every packet builder and by is_me() to match
        // replies.
        info = new ePktInfo(ri.detail_get_pcap_packet(), ri.detail_get_pcap_device());

        fis.read(trans_data);
        // The init packet in start() announces this block length to the radio, and all burst
        // arithmetic depends on it.
        trans_burst_block_len = 1024;
    }

    /**
     * Retry chain for the init packet: each timer firing resends the packet and then calls
     * setTimer, which schedules the next resend with the same delay until the counter reaches 3.
     * Traced from start(): the first send is direct, four firings resend it, and the fourth firing
     * calls cancel() after its resend.
     */
    TransTimerIface iTransInit = new TransTimerIface() {
        public void setTimer(byte[] packet, long delay) {
            if (TransInit >= 3) {
                cancel();
            } else {
                TransInit++;
                timerTransInit = new eTimer();
                timerTransInit.schedule(new TransferTimer(packet, iTransInit, delay), delay);
            }
        }
    };

    /**
     * Same retry scheme for burst-init packets; getBurstInit() resets this counter and
     * TransBurstDone for each new burst.
     */
    TransTimerIface iTransBurstInit = new TransTimerIface() {
        public void setTimer(byte[] packet, long delay) {
            if (TransBurstInit >= 3) {
                cancel();
            } else {
                TransBurstInit++;
                timerTransBurstInit = new eTimer();
                timerTransBurstInit.schedule(new TransferTimer(packet, iTransBurstInit, delay), delay);
            }
        }
    };

    /**
     * Same scheme for burst-done packets, rearmed after a full burst is sent and after each resend
     * of missing blocks.
     */
    TransTimerIface iTransBurstDone = new TransTimerIface() {
        public void setTimer(byte[] packet, long delay) {
            if (TransBurstDone >= 3) {
                cancel();
            } else {
                TransBurstDone++;
                timerTransBurstDone = new eTimer();
                timerTransBurstDone.schedule(new TransferTimer(packet, iTransBurstDone, delay), delay);
            }
        }
    };

    /**
     * Same scheme for the final done packet; TransDone is reset to 0 just before that packet is
     * first scheduled.
     */
    TransTimerIface iTransDone = new TransTimerIface() {
        public void setTimer(byte[] packet, long delay) {
            if (TransDone >= 3) {
                cancel();
            } else {
                TransDone++;
                timerTransDone = new eTimer();
                timerTransDone.schedule(new TransferTimer(packet, iTransDone, delay), delay);
            }
        }
    };

    /**
     * Callback a TransferTimer calls after resending, letting each retry chain keep its own
     * counter and timer field.
     */
    public interface TransTimerIface {

        public void setTimer(byte[] packet, long delay);
    }

    /**
     * One resend of a packet; after sending, it hands control back to the chain's setTimer, which
     * decides whether to schedule another resend or cancel.
     */
    public class TransferTimer extends TimerTask {

        private final byte[] packet;
        TransTimerIface iface;
        long delay;

        public TransferTimer(byte[] packet, TransTimerIface iface, long delay) {
            this.packet = packet;
            this.iface = iface;
            this.delay = delay;
        }

        public void run() {
            // Once the update is canceled the resend is skipped and setTimer is not called, which
            // ends the chain.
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
     * Runnable carrying a list of missing block indices; in this class it is used through
     * anonymous subclasses that override run() with the actual sending.
     */
    class ThreadTransfer implements Runnable {

        int missing;
        byte[] missing_blocks;

        public ThreadTransfer() {
        }

        public ThreadTransfer(int missing, byte[] missing_blocks) {
            this.missing = missing;
            this.missing_blocks = missing_blocks;
        }

        @Override
        public void run() {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }

    /**
     * Clears the unset bits and sets the set bits on the radio icon, then repaints the network
     * frame so the change shows.
     */
    public void state(long unset_bits, long set_bits) {
        ri.icon_state(unset_bits, set_bits);
        ri.get_network_frame().repaint();
    }

    /**
     * Finishes the digest, which also resets md, and encodes its 16 bytes as 32 lowercase hex
     * ASCII characters, e.g. byte 0x0a becomes '0' then 'a'.
     */
    private byte[] send_done() {
        byte[] md5 = md.digest();
        byte[] md5_str = new byte[md5.length * 2];

        int bindex = 0;

        for (int i = 0; i < md5.length; i++) {
            byte[] b2 = String.format("%02x", md5[i]).getBytes();
            md5_str[bindex++] = b2[0];
            md5_str[bindex++] = b2[1];
        }

        TransDone = 0;
        // Marks the update failed; this method is reached only through send_done(String), from
        // cancel() and from error replies.
        state(eRadioIcon.SOFTWARE_UPDATE | eRadioIcon.HAVE_CONFIG, eRadioIcon.SOFTWARE_UPDATE_FAILED | eRadioIcon.REBOOTING);

        // Setting canceled ends the wait loop in start() and stops every pending timer resend; the
        // returned packet is sent by the caller.
        synchronized (mutex_clean_me) {
            canceled = true;
        }

        return ePackets.genEncSwupdateTxDone(info, md5_str, false);
    }

    /**
     * Resets the running image digest and hashes only the error text, so the done packet carries
     * the MD5 of that message instead of the image.
     */
    private byte[] send_done(String error) {
        md.reset();
        md.update(error.getBytes());
        return send_done();
    }

    /**
     * A reply matches when the given MAC equals info.mac(); when info is UDP, the reply's IPv4
     * destination address must also equal info.ip_src().
     */
    boolean is_me(byte[] mac, byte[] ip) {
        if (ePackets.BinCompare(info.mac(), 0, mac, 0, info.mac().length)) {
            if (info.isUDP()) {
                return ePackets.BinCompare(info.ip_src(), 0, ip, 0, info.ip_src().length);
            }
            return true;
        }
        return false;
    }

    public boolean is_canceled() {
        synchronized (mutex_clean_me) {
            return canceled;
        }
    }

    /**
     * Plans the next burst from trans_pos: block count is the remaining bytes divided by 1024
     * rounded up, capped at 255, and the burst length is the smaller of count times 1024 and what
     * remains. With a 300000-byte image the first burst is 293 blocks capped to 255, i.e. 261120
     * bytes; the second starts at 261120 with 38880 bytes left, 37 full blocks plus 992 bytes, so
     * 38 blocks and 38880 bytes.
     */
    private byte[] getBurstInit(Packet pl) {
        TransBurstInit = 0;
        TransBurstDone = 0;
        trans_burst_block_count = (trans_len - trans_pos) / trans_burst_block_len;
        trans_burst_block_count += ((trans_len - trans_pos) % trans_burst_block_len != 0) ? 1 : 0;

        // a burst holds at most 255 blocks
        if (trans_burst_block_count > 255) {
            trans_burst_block_count = 255;
        }

        if (trans_burst_block_count * trans_burst_block_len > trans_len - trans_pos) {
            trans_burst_len = trans_len - trans_pos;
        } else {
            trans_burst_len = trans_burst_block_count * trans_burst_block_len;
        }

        // The slice is copied so the sender thread reads a fixed buffer while trans_pos stays put
        // until the burst is confirmed.
        trans_burst_data = new byte[(int) trans_burst_len];

        System.arraycopy(trans_data, trans_pos, trans_burst_data, 0, (int) trans_burst_len);

        return ePackets.genEncSwupdateBurstInit(info, trans_burst_block_count, false);
    }

    /**
     * Stamps the time a burst init goes out; calcTransDelay() on the reply turns it into
     * trans_delay.
     */
    private void prepTransDelay() {
        this.trans_start = new DateTime();
    }

    private void calcTransDelay() {
        Interval inv = new Interval(trans_start.getMillis(), new DateTime().getMillis());
        Duration dur = inv.toDuration();
        trans_delay = dur.getMillis();
    }

    /**
     * Pause after each block send: half the measured round trip times 1000 when in_the_air is set,
     * e.g. 40 ms gives 20000, otherwise a fixed 700; failures of the sleep are ignored.
     */
    private void TransDelay() {
        try {
            if (in_the_air) {
                estPcap.pcapSleep((trans_delay / 2) * 1000);
            } else {
                estPcap.pcapSleep(700);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Announces the update with image length, block length and model name, arms the init retry
     * chain, then blocks the caller, polling every 200 ms, until canceled is set by completion, an
     * error reply or cancel(). Returns false only if the model cannot be encoded as UTF-8.
     */
    public boolean start() {
        try {
            state(eRadioIcon.SOFTWARE_UPDATE_SUCCESS | eRadioIcon.SOFTWARE_UPDATE_FAILED, eRadioIcon.SOFTWARE_UPDATE);
            byte[] packet = ePackets.genEncSwupdateInitPacket(info, trans_len, trans_burst_block_len, model.getBytes("UTF-8"), false);
            progress.setPercent2(0.0);
            progress.setStatus2(ri.detail_get_string("serial"));
            ri.get_network_frame().repaint();
            timerTransInit = new eTimer();
            timerTransInit.schedule(new TransferTimer(packet, iTransInit, 2000), 2000);
            // Set before the send, so has_started() is true from here on.
            synchronized (trans_status_lock) {
                trans_status = TRANS_STARTING;
            }
            eMainFrame.pcap.sendPacket(ri.detail_get_pcap_device(), ri.detail_get_pcap_mac_bytes(), packet);
            while (!canceled) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                }
            }
        } catch (UnsupportedEncodingException e) {
            return false;
        }
        return true;
    }

    /**
     * Can be called by a retry chain that ran out or from outside; the icon and flag change only
     * on the first call, but every call marks CANCELED and sends a done packet carrying the MD5 of
     * the cancel message.
     */
    public void cancel() {
        if (!is_canceled()) {
            state(eRadioIcon.SOFTWARE_UPDATE, eRadioIcon.SOFTWARE_UPDATE_FAILED);
            synchronized (mutex_clean_me) {
                canceled = true;
            }
        }

        synchronized (trans_status_lock) {
            trans_status = TRANS_CANCELED;
        }

        eMainFrame.pcap.sendPacket(ri.detail_get_pcap_device(), ri.detail_get_pcap_mac_bytes(), send_done("swupdate canceled"));
    }

    /**
     * True from the moment start() sends the init, including after cancel or completion, because
     * every later status value is larger.
     */
    public boolean has_started() {
        return trans_status >= TRANS_STARTING;
    }

    /**
     * Processes one captured packet; returns false when it is no usable reply for this update
     * (canceled, not Ethernet, bad IPv4 or UDP checksum, another radio, too short, unknown type,
     * or status already CANCELED) and true when consumed, even as a duplicate. A packet built by a
     * branch is sent once at the end; branches that start a thread send from that thread.
     */
    public boolean handle(byte[] mac, estPcapData pdata, Packet pl) {
        synchronized (mutex_clean_me) {
            if (canceled) {
                return false;
            }
        }

        // Offset of the reply payload, summed from the header lengths found below; IPv4 options
        // make the IP part longer than 20 bytes.
        int pos = 0;

        EthernetPacket.EthernetHeader ehdr = null;
        IpV4Packet.IpV4Header ihdr = null;
        UdpPacket.UdpHeader uhdr = null;

        byte[] ip = null;

        if (pl == null) {
            return false;
        }

        //Check UDP/ESTN Packet 14(Eth) + 20(IP) + 8(UDP)

        if (pl.contains(EthernetPacket.class)) {
            ehdr = pl.get(EthernetPacket.class).getHeader();
            pos += ehdr.length();

            if (pl.contains(IpV4Packet.class)) {
                ihdr = pl.get(IpV4Packet.class).getHeader();
                pos += ihdr.length();

                if (!ihdr.hasValidChecksum(false)) {
                    return false;
                }

                if (pl.contains(UdpPacket.class)) {
                    uhdr = pl.get(UdpPacket.class).getHeader();
                    pos += uhdr.length();

                    // This destination address is what is_me() compares with info.ip_src().
                    ip = ihdr.getDstAddr().getAddress();

                    if (!pl.get(UdpPacket.class).hasValidChecksum(ihdr.getSrcAddr(), ihdr.getDstAddr(), false)) {
                        return false;
                    }
                }
            }
        } else {
            return false;
        }

        if (!is_me(mac, ip)) {
            return false;
        }

        byte[] bytes = pl.getRawData();
        // The payload must reach past byte 10, which holds the radio's status code; with a 42-byte
        // header offset that is byte 52 of the frame.
        if (bytes == null || bytes.length <= pos + 10) {
            return false;
        }
        byte error = bytes[pos + 10];
        byte[] packet = null;

        if (ePackets.isEstEncPacket(pl, ePackets.ENC_SWUPDATE_INIT)) {
            // Init reply: the retry timer is stopped first; a status already at STARTED or beyond
            // means a duplicate and is accepted without action.
            timerTransInit.cancel();
            synchronized (trans_status_lock) {
                if (trans_status == TRANS_CANCELED) {
                    return false;
                }

                if (trans_status >= TRANS_STARTED) {
                    return true;
                }
                trans_status = TRANS_STARTED;

                // A non-zero code aborts: send_done sets canceled, and its packet goes out at the
                // end of handle().
                if (error != 0x00) {
                    System.out.println("ERROR 1: 0x" + Integer.toHexString(error));
                    packet = send_done("error in swupdateinit");
                } else {
                    try {
                        // Pauses 800 ms while holding trans_status_lock, so the caller of handle()
                        // is held up too before the first burst is announced.
                        Thread.sleep(800);
                    } catch (Exception e) {
                    }
                    packet = getBurstInit(pl);
                    prepTransDelay();
                    timerTransBurstInit = new eTimer();
                    timerTransBurstInit.schedule(new TransferTimer(packet, iTransBurstInit, 2000), 2000);
                }
            }
        } else if (ePackets.isEstEncPacket(pl, ePackets.ENC_SWUPDATE_BURST_INIT)) {
            // Burst-init reply: after the duplicate check, codes 0x00 and 0x20 are both taken as
            // go-ahead, anything else aborts through send_done.
            timerTransBurstInit.cancel();
            synchronized (trans_status_lock) {
                if (trans_status == TRANS_CANCELED) {
                    return false;
                }

                if (trans_status >= TRANS_TRANSFERING_BLOCKS) {
                    return true;
                }
                trans_status = TRANS_TRANSFERING_BLOCKS;
            }

            // Round trip measured from prepTransDelay(), used to pace the blocks sent next.
            calcTransDelay();

            if (error != 0x00 && error != 0x20) {
                System.out.println("ERROR 2: 0x" + Integer.toHexString(error));
                packet = send_done("error in swupdate burst init 1");
            } else {

                // Sending runs on its own thread so handle() returns at once; it holds blocks_lock
                // for the whole burst, so the acknowledgement handlers wait for it before hashing
                // or resending blocks.
                Thread t = new Thread(new ThreadTransfer() {
                    @Override
                    public void run() {
                        synchronized (blocks_lock) {
                            trans_burst_blocks = new byte[(int) trans_burst_block_count][];

                            for (int i = 0; i < trans_burst_block_count; i++) {
                                long block_copy_len;

                                // the last block of the file may be shorter
                                if (trans_pos + (trans_burst_block_len * i + trans_burst_block_len) > trans_len) {
                                    // Only the image's final block is shorter: with 38880 bytes
                                    // left, block 37 gets 38880 % 1024 = 992 bytes. When the
                                    // remainder is a whole number of blocks this branch is never
                                    // taken.
                                    block_copy_len = (trans_len - trans_pos) % trans_burst_block_len;
                                } else {
                                    block_copy_len = trans_burst_block_len;
                                }

                                trans_burst_blocks[i] = new byte[(int) block_copy_len];
                                System.arraycopy(trans_burst_data, trans_burst_block_len * i, trans_burst_blocks[i], 0, (int) block_copy_len);
                                byte[] packet = ePackets.genEncSwupdateBurst(info, i, trans_burst_blocks[i], false);
                                eMainFrame.pcap.sendPacket(ri.detail_get_pcap_device(), ri.detail_get_pcap_mac_bytes(), packet);
                                TransDelay();

                                // Reduces to (trans_pos + 1024*i + block length) / trans_len, the
                                // share of the image sent through this block; for 300000 bytes,
                                // block 37 of the second burst gives (261120 + 37888 + 992) /
                                // 300000 = 1.0.
                                double percent_done = ((double) trans_len - (trans_len - (trans_pos + block_copy_len + (trans_burst_block_len * i)))) / trans_len;
                                progress.setPercent2(percent_done);
                                ri.get_network_frame().repaint();
                            }
                        }
                        // After all blocks, the burst-done request is armed for retries and sent;
                        // its reply lists any blocks to resend.
                        byte[] packet = ePackets.genEncSwupdateBurstDone(info, false);
                        timerTransBurstDone = new eTimer();
                        timerTransBurstDone.schedule(new TransferTimer(packet, iTransBurstDone, 2000), 2000);
                        eMainFrame.pcap.sendPacket(ri.detail_get_pcap_device(), ri.detail_get_pcap_mac_bytes(), packet);
                    }
                });
                t.start();
            }
        } else if (ePackets.isEstEncPacket(pl, ePackets.ENC_SWUPDATE_BURST)) {

        } else if (ePackets.isEstEncPacket(pl, ePackets.ENC_SWUPDATE_BURST_DONE)) {

            // Burst-done reply: payload byte 11 is the count of missing blocks and the following
            // bytes their indices, read as unsigned; both lengths are checked before reading.
            if (bytes.length < pos + 12) {
                return false;
            }
            final int missing = bytes[pos + 11] & 0xFF;
            if (bytes.length < pos + 12 + missing) {
                return false;
            }
            timerTransBurstDone.cancel();

            synchronized (trans_status_lock) {
                if (trans_status == TRANS_CANCELED) {
                    return false;
                }

                // Only a reply while blocks are in flight is acted on; later copies are accepted
                // and ignored.
                if (trans_status != TRANS_TRANSFERING_BLOCKS) {
                    return true;
                }

                // Missing blocks are resent by index from the kept blocks, skipping indices
                // outside the burst, then burst-done is asked again with a fresh timer;
                // TransBurstDone is reset only by getBurstInit(), so resend rounds share this
                // burst's retry count.
                if (error == 0x00 && missing != 0x00) {
                    byte[] missing_blocks = new byte[missing];
                    System.arraycopy(Arrays.copyOfRange(bytes, pos + 12, pos + 12 + missing), 0, missing_blocks, 0, missing);
                    Thread t = new Thread(new ThreadTransfer(missing, missing_blocks) {
                        @Override
                        public void run() {
                            byte[] packet = null;
                            System.out.printf("missing = %d\n", this.missing);
                            synchronized (blocks_lock) {
                                for (int i = 0; i < this.missing; i++) {
                                    final int block_num = this.missing_blocks[i] & 0xFF;
                                    if (trans_burst_blocks == null || block_num >= trans_burst_blocks.length || trans_burst_blocks[block_num] == null) {
                                        continue;
                                    }
                                    System.out.printf("resend = %d\n", block_num);
                                    packet = ePackets.genEncSwupdateBurst(info, block_num, trans_burst_blocks[block_num], false);
                                    eMainFrame.pcap.sendPacket(ri.detail_get_pcap_device(), ri.detail_get_pcap_mac_bytes(), packet);
                                    TransDelay();
                                }
                            }
                            packet = ePackets.genEncSwupdateBurstDone(info, false);
                            timerTransBurstDone = new eTimer();
                            timerTransBurstDone.schedule(new TransferTimer(packet, iTransBurstDone, 2000), 2000);
                            eMainFrame.pcap.sendPacket(ri.detail_get_pcap_device(), ri.detail_get_pcap_mac_bytes(), packet);
                        }
                    });
                    t.start();
                } else if (error == 0x00 && missing == 0x00) {
                    // No blocks missing: the burst is hashed in block order, trans_pos moves past
                    // it, and either the next burst is planned or, when none remain, the image
                    // digest goes out in the done packet.
                    synchronized (blocks_lock) {
                        for (int i = 0; i < trans_burst_block_count; i++) {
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
                    } else {
                        byte[] md5 = md.digest();
                        byte[] md5_str = new byte[md5.length * 2];

                        int bindex = 0;

                        for (int i = 0; i < md5.length; i++) {
                            byte[] b2 = String.format("%02x", md5[i]).getBytes();
                            md5_str[bindex++] = b2[0];
                            md5_str[bindex++] = b2[1];
                        }

                        packet = ePackets.genEncSwupdateTxDone(info, md5_str, false);

                        // The done packet is sent at the end of handle() and resent every 1000 ms
                        // by its chain until the radio's done reply sets canceled.
                        TransDone = 0;
                        state(eRadioIcon.SOFTWARE_UPDATE | eRadioIcon.HAVE_CONFIG, eRadioIcon.SOFTWARE_UPDATE_SUCCESS | eRadioIcon.REBOOTING);
                        timerTransDone = new eTimer();
                        timerTransDone.schedule(new TransferTimer(packet, iTransDone, 1000), 1000);
                    }
                }
            }
        } else if (ePackets.isEstEncPacket(pl, ePackets.ENC_SWUPDATE_TX_DONE)) {

            // Done reply, parsed like burst-done. After the last burst the status is BLOCKS_DONE,
            // so the test below takes the completion path; while blocks are in flight it is
            // handled like a burst-done reply.
            if (bytes.length < pos + 12) {
                return false;
            }
            final int missing = bytes[pos + 11] & 0xFF;
            if (bytes.length < pos + 12 + missing) {
                return false;
            }
            timerTransDone.cancel();

            synchronized (trans_status_lock) {
                if (trans_status == TRANS_CANCELED) {
                    return false;
                }

                // Setting canceled here ends start() and stops the done retry chain; it stays
                // false if bytes of the image remain.
                if (trans_status != TRANS_TRANSFERING_BLOCKS) {
                    synchronized (mutex_clean_me) {
                        canceled = (trans_pos == trans_len);	// the radio answered the final TX_DONE
                    }
                    return true;
                }
                // While blocks are in flight this reply stands in for the burst-done reply, so
                // that chain is stopped too.
                timerTransBurstDone.cancel();

                // Same resend and completion handling as the burst-done branch above.
                if (error == 0x00 && missing != 0x00) {
                    byte[] missing_blocks = new byte[missing];
                    System.arraycopy(Arrays.copyOfRange(bytes, pos + 12, pos + 12 + missing), 0, missing_blocks, 0, missing);
                    Thread t = new Thread(new ThreadTransfer(missing, missing_blocks) {
                        @Override
                        public void run() {
                            byte[] packet = null;

                            synchronized (blocks_lock) {
                                for (int i = 0; i < missing; i++) {
                                    final int block_num = missing_blocks[i] & 0xFF;
                                    if (trans_burst_blocks == null || block_num >= trans_burst_blocks.length || trans_burst_blocks[block_num] == null) {
                                        continue;
                                    }
                                    packet = ePackets.genEncSwupdateBurst(info, block_num, trans_burst_blocks[block_num], false);

                                    eMainFrame.pcap.sendPacket(ri.detail_get_pcap_device(), ri.detail_get_pcap_mac_bytes(), packet);

                                    TransDelay();
                                }
                            }
                            packet = ePackets.genEncSwupdateBurstDone(info, false);
                            timerTransBurstDone = new eTimer();
                            timerTransBurstDone.schedule(new TransferTimer(packet, iTransBurstDone, 2000), 2000);
                            eMainFrame.pcap.sendPacket(ri.detail_get_pcap_device(), ri.detail_get_pcap_mac_bytes(), packet);

                        }
                    });
                    t.start();
                } else if (error == 0x00 && missing == 0x00) {
                    synchronized (blocks_lock) {
                        for (int i = 0; i < trans_burst_block_count; i++) {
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
                    } else {
                        byte[] md5 = md.digest();
                        byte[] md5_str = new byte[md5.length * 2];

                        int bindex = 0;

                        for (int i = 0; i < md5.length; i++) {
                            byte[] b2 = String.format("%02x", md5[i]).getBytes();
                            md5_str[bindex++] = b2[0];
                            md5_str[bindex++] = b2[1];
                        }

                        packet = ePackets.genEncSwupdateTxDone(info, md5_str, false);

                        TransDone = 0;
                        timerTransDone = new eTimer();
                        timerTransDone.schedule(new TransferTimer(packet, iTransDone, 1000), 1000);
                        state(eRadioIcon.SOFTWARE_UPDATE | eRadioIcon.HAVE_CONFIG, eRadioIcon.SOFTWARE_UPDATE_SUCCESS | eRadioIcon.REBOOTING);
                    }
                }
            }
        } else {
            return false;
        }

        // Sends what a branch built without a thread: an abort done packet, the next burst init,
        // or the final done packet; its timer chain is already armed for resends.
        if (packet != null) {
            eMainFrame.pcap.sendPacket(ri.detail_get_pcap_device(), ri.detail_get_pcap_mac_bytes(), packet);
        }

        return true;
    }
}
