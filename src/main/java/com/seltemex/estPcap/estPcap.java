/*
 * Manages packet capture and packet sending on a set of network interfaces through pcap4j.
 * init_devs filters the available interfaces and builds the pdatas array, with one estPcapData per
 * accepted device. The capture, stop and send methods look devices up in that array, so init_devs
 * must run first. capture opens a handle and starts one worker thread per device, which passes
 * each packet to an estPcapHandler; capture_stop closes the handle and clears the worker, and
 * sendPacket writes frames through the open capture handle. Public methods take the shared
 * lock_pdatas and delegate to double-underscore helpers that expect that lock to be held.
 */
package com.seltemex.estPcap;

import com.seltemex.estLoadNatives.estLoadNatives;

import java.io.EOFException;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.pcap4j.core.NotOpenException;
import org.pcap4j.core.PcapHandle;
import org.pcap4j.core.PcapNativeException;
import org.pcap4j.core.PcapNetworkInterface;
import org.pcap4j.core.Pcaps;
import org.pcap4j.packet.Packet;

/**
 * T is the caller's context object, stored with each capture and passed to the handler with every
 * packet.
 */
public class estPcap<T> {
    /**
     * Each flag is a distinct single bit, so they can be combined with OR and tested with AND.
     */
    public static final int PCAP_IF_LOOPBACK    = 0x00000001;   // interface is loopback
    public static final int PCAP_IF_UP          = 0x00000002;   // interface is up
    public static final int PCAP_IF_RUNNING     = 0x00000004;   // interface is running
    
    /**
     * When true, capture start and stop print progress to standard output; it defaults to on and
     * is shared by all instances.
     */
    protected static boolean debug              = true;
    /**
     * One entry per device accepted at the last init_devs call, in filter order; null until then.
     */
    protected estPcapData<T>[] pdatas           = null;
    /**
     * Static, so one lock serialises these operations across every instance of this class, not
     * just this one.
     */
    protected static final Object lock_pdatas   = new Object();

    public static final estPcapDevFilter default_filter;

    /**
     * Default handler, does nothing with the captured packet
     */
    public final estPcapHandler<T> default_handler = new estPcapHandler<T>() {
        @Override
        public void handle(estPcapData<T> pd, Packet pp, T t) {
            // Only takes and releases the entry lock, so a capture started with this handler reads
            // packets without acting on them.
            synchronized(pd.lock) {
            }
        }
    };

    /**
     * Stops all captures before finalization
     */
    protected void finalize() throws Throwable {
        // Closes any handles still open when the instance is finalized; finalization timing is not
        // guaranteed in Java, so capture_stop_all should be called directly when capture ends.
        capture_stop_all();
        super.finalize();
    }

    public static void set_debug(boolean value) {
        debug = value;
    }

    /**
     * Bytes 32 to 126 count as printable; Java bytes are signed, so values from 0x80 up arrive
     * negative and fail the first test.
     */
    private static boolean isAsciiPrintable(byte ch) {
        return ch >= 32 && ch < 127;
    }

    /**
     * Prints len bytes of src's raw data, starting at index pos, as a hex dump. Each line shows
     * the label rva plus the line offset, the bytes in hex with a space before every group-th
     * byte, then the same bytes as text. Example with len 20 and line_width 16: two lines,
     * labelled rva and rva+0x10, and the second holds 4 bytes followed by blank slots. pos+len
     * must not exceed the raw data length.
     */
    public static void memdump(Packet src, int pos, int rva, int len, int line_width, int group) {
        int i = 0;
        int j = 0;
        for(i = 0; i < len; i += line_width) {
            System.out.printf("0x%08X:", rva + i);
            for(j = 0; j < line_width; j++) {
                if((j % group) == 0)
                    System.out.printf(" ");
                // Past len, two spaces stand in for each byte so the text column stays aligned on
                // the last line; %02x prints a negative byte as its unsigned value, e.g. ff.
                if((i+j) < len)
                    System.out.printf("%02x", src.getRawData()[pos + i + j]);
                else
                    System.out.printf("  ");
            }
            System.out.printf(" ");
            for(j = 0; j < line_width; j++) {
                if((i+j) < len) {
                    byte c = src.getRawData()[pos + i + j];
                    c = (byte)(isAsciiPrintable(c) ? c : '.');
                    System.out.printf("%c", (char)c);
                } else
                    System.out.printf(" ");
            }
            System.out.printf("\n");
        }
    }

    /**
     * Uses 16 bytes per line in groups of two; offset indexes the raw data, while voffset only
     * sets the printed address.
     */
    public static void printd(Packet data, int offset, int voffset, int len) {
        memdump(data, offset, voffset, len, 16, 2);
    }

    /**
     * Returns the first entry whose device name or readable name equals dev, or null if none
     * matches. Null slots are skipped, but pdatas itself must already exist.
     */
    private estPcapData __find_PcapData(String dev) {
        estPcapData ret = null;

        for(estPcapData pdata : pdatas) {
            if(pdata != null && (pdata.dev.equals(dev) || pdata.readable_name.equals(dev))) {
                ret = pdata;
                break;
            }
        }

        return ret;
    }

    public estPcapData find_PcapData(String dev) {
        estPcapData ret;
        synchronized(lock_pdatas) {
            ret = __find_PcapData(dev);
        }
        return ret;
    }

    /**
     * Per-instance cache of the interface list, filled on the first successful lookup and then
     * reused, so interfaces that appear later are not seen by the filtering and description
     * methods.
     */
    List<PcapNetworkInterface> glb_alldevs = null;

    static  {
        // On Windows, each DLL path under SystemRoot\system32\npcap is passed to pcap4j through
        // the system property it reads for that library name, but only if the file exists. Doing
        // this in class initialization puts it ahead of any capture call in this class.
        if(estLoadNatives.OS.toLowerCase().startsWith("windows")) {
            String sys_root = System.getenv("SystemRoot");
            File packet = new File(sys_root + File.separator + "system32" + File.separator + "npcap" + File.separator + "packet.dll");
            File wpcap = new File(sys_root + File.separator + "system32" + File.separator + "npcap" + File.separator + "wpcap.dll");

            System.err.println("packet: " + packet.toString());

            if(packet.exists())
                System.setProperty("org.pcap4j.core.packetLibName", packet.toString());

            if(wpcap.exists())
                System.setProperty("org.pcap4j.core.pcapLibName", wpcap.toString());

        } else if(estLoadNatives.OS.equals("linux")) {
        }

        // First rejects dial-up, loopback, NDIS and asyncmac descriptions and names starting with
        // usb. It then accepts everything else on Windows, and elsewhere only names starting with
        // enp, eno, eth or wlan. Both strings are lowercased first, so the tests ignore case.
        // Example on Linux: eth0 passes, usb0 is rejected, and lo fails because no prefix matches.
        default_filter = new estPcapDevFilter() {
            @Override
            public boolean validate(PcapNetworkInterface device) {
                String os = System.getProperty("os.name");
                String description = device.getDescription();
                // A null description or name becomes empty so the string tests below cannot throw.
                if(description == null)
                    description = "";

                String name = device.getName();
                if(name == null)
                    name = "";

                System.err.println("DC: description: " + description);
                System.err.println("DC: name: " + name);

                description = description.toLowerCase();
                name = name.toLowerCase();

                if(description.contains("dialup") || name.startsWith("usb") || description.contains("loopback")
                    || description.contains("ndis") || description.startsWith("asyncmac"))
                    return false;

                if(os.startsWith("Windows") || name.startsWith("enp") || name.startsWith("eno") || name.startsWith("eth") || name.startsWith("wlan"))
                    return true;

                os = description = name = null;

                return false;
            }
        };
    }

    /**
     * Returns the cached list, or a new empty list when the native lookup fails; a failure leaves
     * the cache null, so the next call tries again.
     */
    private List<PcapNetworkInterface> __get_all_devs() {
        if(glb_alldevs == null) {
            try {
                glb_alldevs = Pcaps.findAllDevs();
            } catch(PcapNativeException e) { }
        }
        if(glb_alldevs == null)
            return new ArrayList<PcapNetworkInterface>();
        return glb_alldevs;
    }

    /**
     * Keeps, in the library's listing order, the names of the devices the filter accepts.
     */
    private String[] __get_filtered_devs(estPcapDevFilter pcap_filter) {
        String[] ret = null;
        List<String> devs = new ArrayList<String>();
        List<PcapNetworkInterface> alldevs = __get_all_devs();

        for(int i = 0; i < alldevs.size(); i++) {
            PcapNetworkInterface device = alldevs.get(i);
            if(pcap_filter.validate(device))
                devs.add(device.getName());
        }

        ret = devs.toArray(new String[devs.size()]);
        alldevs = null;
        devs = null;

        return ret;
    }

    public String[] get_filtered_devs(estPcapDevFilter pcap_filter) {
        return __get_filtered_devs(pcap_filter);
    }

    /**
     * Calls get_filtered_devs(default_filter)
     * @return
     */
    public String[] get_default_filtered_devs() {
        return __get_filtered_devs(default_filter);
    }

    /**
     * Device names of all entries, in array order, or null when pdatas is unset or empty. It takes
     * no lock; get_current_devs is the locked form.
     */
    public String[] __get_current_devs() {
        String[] devs = null;

        if(pdatas != null && pdatas.length > 0) {
            devs = new String[pdatas.length];
            for(int i = 0; i < pdatas.length; i++)
                devs[i] = pdatas[i].dev;
        }

        return devs;
    }

    public String[] get_current_devs() {
        String[] ret;

        synchronized(lock_pdatas) {
            ret = __get_current_devs();
        }

        return ret;
    }

    /**
     * Matches the raw device name only and appends the device's index in the cached list, e.g.
     * description "Ethernet adapter" at index 2 gives "Ethernet adapter 2". A null description
     * becomes the text null through string concatenation.
     */
    public String get_dev_description(String dev) {
        List<PcapNetworkInterface> alldevs = __get_all_devs();

        for(int i = 0; i < alldevs.size(); i++) {
            PcapNetworkInterface device = alldevs.get(i);
            if(device.getName().equals(dev)) {
                alldevs = null;
                return device.getDescription() + " " + i;
            }
        }

        alldevs = null;

        return "Unknown";
    }

    /**
     * Replaces pdatas with fresh entries, each marked enabled and given a readable name and its
     * pcap4j interface object. Old entries are dropped without being stopped, so running captures
     * should be stopped before this is called again.
     */
    private String[] __init_devs(estPcapDevFilter pcap_filter) {
        // We need to filter out interfaces that aren't suitable for use
        //
        // These are generally:
        //     1. (over-)long term inactive interface (such as tunneling interfaces)
        //     2. USB tethered phones
        //     3. Interfaces that don't support the ethernet protocol
        String[] devs = __get_filtered_devs(pcap_filter);

        pdatas = new estPcapData[devs.length];

        List<PcapNetworkInterface> lpcapifs = null;
        PcapNetworkInterface[] pcapifs = null;

        try {
            // Queries the library again, rather than the cache, for the interface objects that
            // openLive is later called on.
            lpcapifs = Pcaps.findAllDevs();
            pcapifs = lpcapifs.toArray(new PcapNetworkInterface[1]);
        } catch(Exception e) { }

        for(int i = 0; i < devs.length; i++) {
            pdatas[i] = new estPcapData();
            pdatas[i].dev = devs[i];
            pdatas[i].readable_name = ethDev2Name(pdatas[i].dev);
            pdatas[i].enabled = true;
            // Links the entry to the interface with the same name; pcapif stays null if no name
            // matches.
            for(PcapNetworkInterface pcapif : pcapifs) {
                if(pcapif.getName().equals(devs[i])) {
                    pdatas[i].pcapif = pcapif;
                    break;
                }
            }
        }

        return devs;
    }

    public String[] init_devs() {
        synchronized(lock_pdatas) {
            return __init_devs(default_filter);
        }
    }

    public String[] init_devs(estPcapDevFilter pcap_filter) {
        synchronized(lock_pdatas) {
            return __init_devs(pcap_filter);
        }
    }

    /**
     * Opens a live promiscuous handle and starts a worker thread that feeds each packet to the
     * handler. It does nothing for an unknown device or one whose worker is still alive, so a
     * repeated call does not open a second handle.
     */
    private void __capture(String dev, estPcapHandler<T> handler, T data) {
        estPcapData pdata = __find_PcapData(dev);

        if(pdata == null)
            return;

        if(pdata.task != null && pdata.task.isAlive())
            return;

        if(debug)
            System.out.println("Starting " + pdata.dev);

        try {
            // Snapshot length 66560 bytes and a 100 ms read timeout; the timeout makes
            // getNextPacketEx return periodically with TimeoutException, so the loop rechecks
            // pdata.pcap.
            PcapHandle pcap = pdata.pcapif.openLive(66560, PcapNetworkInterface.PromiscuousMode.PROMISCUOUS, 100);
            // The fields are set under the entry's own lock, which is also the lock that
            // default_handler takes.
            synchronized(pdata.lock) {
                pdata.pcap = pcap;
                pdata.data = data;
                pdata.handler = handler;
                pdata.task = new Thread(new Runnable() {
                    public void run() {
                        // Loops until capture_stop clears pdata.pcap or the handle reports it is
                        // closed or has failed; timeouts and EOF just retry, and packets are
                        // dropped while enabled is false.
                        while(true) {
                            try {
                                if(pdata.pcap != null) {
                                    Packet p = pdata.pcap.getNextPacketEx();
                                    if(pdata.handler != null && pdata.enabled)
                                        pdata.handler.handle(pdata, p, pdata.data);
                                } else
                                    break;
                            } catch(EOFException | TimeoutException e1) {
                            } catch(NotOpenException e1) {
                                break;
                            } catch(PcapNativeException e1) {
                                break;
                            }
                        }
                    }
                });
            }

            pcap = null;

            // Started only after the handle, data and handler are stored, so the worker sees them
            // from its first packet.
            pdata.task.start();

            if(debug)
                System.out.println("Started " + pdata.dev);
        } catch(PcapNativeException e) {
            // No worker is stored on failure, so a later capture call can try again.
            System.err.println("ERROR: failed to start capturing on " + dev);
        }
    }

    /**
     * Calls {@link #capture(String, estPcapHandler<T>)} using the default handler
     * @param dev
     */
    public void capture(String dev) {
        synchronized(lock_pdatas) {
            __capture(dev, default_handler, null);
        }
    }

    /**
     * Calls {@link #capture(String, estPcapHandler<T>, T)} using null data
     * @param dev
     */
    public void capture(String dev, estPcapHandler<T> handler) {
        synchronized(lock_pdatas) {
            __capture(dev, handler, null);
        }
    }

    /**
     * Calls {@link #capture(String, estPcapHandler<T>, T)}
     * @param dev
     */
    public void capture(String dev, estPcapHandler<T> handler, T data) {
        synchronized(lock_pdatas) {
            __capture(dev, handler, data);
        }
    }

    /**
     * Uses one handler and data object for every entry; __capture skips entries whose workers are
     * already running.
     */
    private void __capture_all(estPcapHandler<T> handler, T data) {
        for(int i = 0; i < pdatas.length; i++)
            __capture(pdatas[i].dev, handler, data);
    }

    /**
     * Calls __capture_all(default_handler, null)
     */
    public void capture_all() {
        synchronized(lock_pdatas) {
            __capture_all(default_handler, null);
        }
    }

    /**
     * Calls __capture_all(handler, null)
     * @param handler
     */
    public void capture_all(estPcapHandler<T> handler) {
        synchronized(lock_pdatas) {
            __capture_all(handler, null);
        }
    }

    /**
     * Calls __capture_all(handler, data)
     * @param handler
     * @param data
     */
    public void capture_all(estPcapHandler<T> handler, T data) {
        synchronized(lock_pdatas) {
            __capture_all(handler, data);
        }
    }

    /**
     * Acts only on a worker that is still alive. It breaks the loop and closes the handle, so the
     * worker's next read either throws NotOpenException or finds pcap null and exits. It then
     * clears task and pcap under the entry lock so a later capture can start over. Each step
     * ignores its own exceptions so the later steps still run.
     */
    private void __capture_stop(String dev) {
        estPcapData pdata = __find_PcapData(dev);

        if(pdata == null)
            return;

        if(pdata.pcap == null)
            return;

        if(pdata.task == null)
            return;

        if(pdata.task != null && pdata.task.isAlive()) {
            if(debug)
                System.out.println("Stopping " + pdata.dev);

            try {
               pdata.pcap.breakLoop();
            } catch(Exception e) { }

            try {
                pdata.pcap.close();
            } catch(Exception e) { }

            try {
                synchronized(pdata.lock) {
                    pdata.task = null;
                    pdata.pcap = null;
                }
            } catch(Exception e) { }

            if(debug)
                System.out.println("Stopped " + pdata.dev);
        }

        pdata = null;
    }

    /**
     * Stops the packet handler on select interface dev
     * @param dev
     */
    public void capture_stop(String dev) {
        synchronized(lock_pdatas) {
            __capture_stop(dev);
        }
    }

    private void __capture_stop_all() {
        if(pdatas != null)
            for(int i = 0; i < pdatas.length; i++)
                if(pdatas[i] != null)
                    __capture_stop(pdatas[i].dev);
    }

    /**
     * Stops the packet handler on all interfaces in #pdatas
     */
    public void capture_stop_all() {
        synchronized(lock_pdatas) {
            // These two messages print whether or not debug is set.
            System.out.println("Stop ALL");
            __capture_stop_all();
            System.out.println("Stopped ALL");
        }
    }

    /**
     * 0 selects blocking mode and 1 non-blocking; any other value keeps the initial NONBLOCKING.
     * Only entries with an open handle change, a failure on one device does not stop the rest, and
     * no lock is taken.
     */
    public void set_all_nonblock(int val) {
        PcapHandle.BlockingMode bm = PcapHandle.BlockingMode.NONBLOCKING;
        for(int i = 0; i < pdatas.length; i++) {
            if(pdatas[i].pcap != null) {
                switch(val) {
                case 0: bm = PcapHandle.BlockingMode.BLOCKING; break;
                case 1: bm = PcapHandle.BlockingMode.NONBLOCKING; break;
                default: break;
                }
                try {
                    pdatas[i].pcap.setBlockingMode(bm);
                } catch(Exception e) { }
            }
        }
    }

    /**
     * Busy-waits for the given number of microseconds
     * @param wait_usecs
     */
    public static void pcapSleep(long wait_usecs) {
        // Converts microseconds to nanoseconds, e.g. 250 becomes 250000, then spins on
        // System.nanoTime until that much time has passed, keeping the CPU busy the whole time.
        long wait = wait_usecs * 1000;
        long start = System.nanoTime();
        long end = 0;
        do{
            end = System.nanoTime();
        }while(start + wait >= end);
    }

    /**
     * Send a single packet to dest
     *
     * @param pd
     * @param dest
     * @param data
     */
    private synchronized void __sendPacket(estPcapData pd, byte[] dest, byte[] data) {
        // Sends through the capture handle, so it needs a started capture (task set) and an
        // enabled entry; otherwise it returns silently. Being synchronized, it also takes this
        // instance's monitor.
        if(pd == null)
            return;

        if(pd.task == null)
            return;

        if(!pd.enabled)
            return;

        byte[] src = pd.pcapif.getLinkLayerAddresses().get(0).getAddress();

        if(src == null) {
            System.err.println("__sendPacket: Error no hwaddr");
            return;
        }

        // Shorter frames are copied into a zero-filled 64-byte buffer, e.g. a 42-byte frame gains
        // 22 trailing zeros. Frames of 64 bytes or more are edited in place, so the caller's own
        // array receives the addresses.
        int min_size = 64;
        if(data.length < min_size) {
            byte[] _data = new byte[min_size - data.length + data.length];
            Arrays.fill(_data, (byte)0);
            System.arraycopy(data, 0, _data, 0, data.length);

            data = _data;
            _data = null;
        }

        // dest and src must each hold at least 6 bytes; these copies overwrite the destination and
        // source address fields at bytes 0 to 11.
        System.arraycopy(dest, 0, data, 0, 6);
        System.arraycopy(src, 0, data, 6, 6);

        try {
            pd.pcap.sendPacket(data);
        } catch(NotOpenException | PcapNativeException e) {
            System.err.println(e.getMessage());
        }

        src = null;
        data = null;
    }

    /**
     * Send a single packet to it's target specified by it's header
     * @param pd
     * @param data
     */
    private synchronized void __sendPacket(estPcapData pd, byte[] data) {
        // Sends data as given, with no padding or address rewrite, after the same started and
        // enabled checks as the other overload.
        if(pd == null)
            return;

        if(pd.task == null)
            return;

        if(!pd.enabled)
            return;

        try {
            pd.pcap.sendPacket(data);
        } catch(Exception e) {
            System.err.println(e.getMessage());
        }
    }

    /**
     * Find the specified device pcapdata and send a single packet to dest
     * @param dev
     * @param dest
     * @param data
     */
    public void sendPacket(String dev, byte[] dest, byte[] data) {
        synchronized(lock_pdatas) {
            // find_PcapData takes lock_pdatas again while it is already held, which Java allows
            // because monitors are reentrant.
            estPcapData pd = find_PcapData(dev);
            __sendPacket(pd, dest, data);
            pd = null;
        }
    }

    /**
     * Send a single packet to dest on pcapdata pd
     * @param pd
     * @param dest
     * @param data
     */
    public void sendPacket(estPcapData pd, byte[] dest, byte[] data) {
        synchronized(lock_pdatas) {
            __sendPacket(pd, dest, data);
        }
    }

    /**
     * Send a packet to dest on all adapters
     * @param dest
     * @param data
     */
    private void __sendPacketAll(byte[] dest, byte[] data) {
        // Sends one copy per enabled entry, each with that interface's own source address; a frame
        // of 64 bytes or more is the same caller array each time and is rewritten on every send.
        for(int i = 0; i < pdatas.length; i++) {
            if(pdatas[i].enabled != true)
                continue;

            sendPacket(pdatas[i], dest, data);
        }
    }

    /**
     * Send a single packet
     * @param pd
     * @param data
     */
    public void sendPacket(estPcapData pd, byte[] data) {
        synchronized(lock_pdatas) {
            __sendPacket(pd, data);
        }
    } 

    /**
     * Send a packet to dest on all adapters
     * @param dest
     * @param data
     */
    public void sendPacketAll(byte[] dest, byte[] data) {
        synchronized(lock_pdatas) {
            __sendPacketAll(dest, data);
        }
    }

    /**
     * Looks up a readable adapter name in the Windows registry; returns dev unchanged elsewhere
     * @param dev
     * @return
     */
    public static String ethDev2Name(String dev) {
        String ret = dev;
        String os = System.getProperty("os.name");

        if(os.startsWith("Windows")) {
            // The part of dev after \Device\NPF_ is the key that registry subkey paths are matched
            // against.
            String guid = dev.replace("\\Device\\NPF_", "");
            dev = dev.replace("NPF_", "");

            // 0x80000002 is HKEY_LOCAL_MACHINE
            try {
                String root_regkey = "SYSTEM\\\\CurrentControlSet\\\\Control\\\\Network\\\\{4D36E972-E325-11CE-BFC1-08002BE10318}";
                // First pass: for each subkey whose path ends with that key, read the values of
                // its Connection subkey and take Name.
                List<String> root_sub_keys = WinRegistry.readStringSubKeys(0x80000002, root_regkey, 0);

                Iterator<String> root_keys = root_sub_keys.iterator();
                while(root_keys.hasNext()) {
                    String root_key = root_keys.next();

                    String adapter_regkey = root_regkey + "\\\\" + root_key;
                    if(adapter_regkey.endsWith(guid)) {
                        List<String> adapter_sub_keys = WinRegistry.readStringSubKeys(0x80000002, adapter_regkey, 0);

                        Iterator<String> adapter_keys = adapter_sub_keys.iterator();
                        while(adapter_keys.hasNext()) {
                            String adapter_key = adapter_keys.next();

                            String connection_regkey = adapter_regkey + "\\\\" + adapter_key;
                            if(adapter_key.equals("Connection")) {
                                Map<String, String> connection_sub_keys = WinRegistry.readStringValues(0x80000002, connection_regkey, 0);
                                Iterator<Map.Entry<String, String>> connection_keys = connection_sub_keys.entrySet().iterator();
                                while(connection_keys.hasNext()) {
                                    Map.Entry<String, String> e = connection_keys.next();
                                    if(e.getKey().equals("Name")) {
                                        ret = e.getValue();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // Second pass: if the Class key has a Linkage subkey with an Export child, a
                // DriverDesc value found there replaces any Name found above. Any exception is
                // printed, and ret keeps whatever it held at that point.
                root_regkey = "SYSTEM\\CurrentControlSet\\Control\\Class\\{4D36E972-E325-11CE-BFC1-08002BE10318}";
                root_sub_keys = WinRegistry.readStringSubKeys(0x80000002, root_regkey, 0);

                root_keys = root_sub_keys.iterator();
                while(root_keys.hasNext()) {
                    String root_key = root_keys.next();

                    String linkage_regkey = root_regkey + "\\\\" + root_key;
                    if(root_key.equals("Linkage")) {
                        List<String> linkage_sub_keys = WinRegistry.readStringSubKeys(0x80000002, linkage_regkey, 0);
                        Iterator<String> linkage_keys = linkage_sub_keys.iterator();

                        while(linkage_keys.hasNext()) {
                            String linkage_key = linkage_keys.next();

                            String export_regkey = linkage_regkey + "\\\\" + linkage_key;
                            if(linkage_key.equals("Export")) {
                                try {
                                    Map<String, String> export_sub_keys = WinRegistry.readStringValues(0x80000002, export_regkey, 0);
                                    Iterator<Map.Entry<String, String>> connection_keys = export_sub_keys.entrySet().iterator();
                                    while(connection_keys.hasNext()) {
                                        Map.Entry<String, String> e = connection_keys.next();
                                        if(e.getKey().equals("DriverDesc")) {
                                            ret = e.getValue();
                                            break;
                                        }
                                    }
                                } catch(Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }

            os = null;
        }

        return ret;
    }
}
