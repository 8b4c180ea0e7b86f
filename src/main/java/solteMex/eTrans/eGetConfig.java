/*
 * Fetches a radio's configuration over raw captured packets. start sends an init request through
 * pcap and then blocks, polling every 200 ms until the canceled flag turns true. Captured packets
 * are passed to handle, which checks their headers and sender. An init reply makes handle size the
 * block buffers and request a burst. Data packets are stored per block; once every byte is in,
 * handle joins the blocks, gunzips them into dbio, restores the config and updates the icon and
 * network view. Resend timers retry each request and then give up, and a 5-second timeout fails
 * the transfer if the next block does not arrive. Every path ends by setting canceled, which
 * releases start.
 */
package solteMex.eTrans;

import com.seltemex.cfgdb.dbStringBuilder;
import com.seltemex.estDiscovery.ePackets;
import com.seltemex.estDiscovery.ePktInfo;
import com.seltemex.estPcap.estPcapData;

import solteMex.eMainFrame;
import solteMex.eProgress2;
import solteMex.eRadio.eRadioIcon;
import solteMex.eTimer;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;
import java.util.TimerTask;
import java.util.zip.GZIPInputStream;

import org.pcap4j.packet.EthernetPacket;
import org.pcap4j.packet.IpV4Packet;
import org.pcap4j.packet.Packet;
import org.pcap4j.packet.UdpPacket;

public class eGetConfig {
  /**
   * The timer tasks lock this object to read or set canceled. cancel and has_started use lock
   * instead.
   */
  private final Object mutex_clean_me  = new Object();
  private final Object lock            = new Object();
  
  public final eRadioIcon ri;
  private final eProgress2 progress;

  /**
   * Compressed bytes still expected; it drives the completion check and the progress bar.
   */
  private long   bytes_left;
  private boolean canceled;
  
  private long max_block_len;
  private long data_in; 
  /**
   * Total gzip length announced by the radio's init reply.
   */
  private long data_len;
  /**
   * One buffer per block, each max_block_len bytes long.
   */
  private byte[][] data;
  /**
   * Received length per block; 0 marks a block not yet seen, so a repeated block is ignored.
   */
  private long[] data_lens;
  
  /**
   * Destination for all blocks joined in index order before decompression.
   */
  private byte[] gzdata;
  
  private BufferedInputStream bis;
  private GZIPInputStream gis;
  
  ByteArrayInputStream bais;
  
  dbStringBuilder dbio;

  private eTimer timerTransInit      = new eTimer();
  private eTimer timerTransBurstSend = new eTimer();
  // Cancels the transfer when no further burst data arrives in time
  private eTimer timerTransBurstTimeOut = new eTimer();
  // Retry counts for the init and burst-send packets
  private int TransInit = 0;
  private int TransBurstSend = 0;  
  
  /**
   * Built from the radio's capture packet and device. It is used both to build outgoing packets
   * and to match replies.
   */
  ePktInfo info;


  public eGetConfig(eRadioIcon ri, eProgress2 progress) {
    this.ri         = ri;
    this.progress   = progress;

    bytes_left     = 0;
    canceled       = false;

    max_block_len  = 0;
    data_in        = 0;
    data_len       = 0;
    data           = null;
    data_lens      = null;
    
    gzdata         = null;
    bis            = null;
    gis            = null;
    bais           = null;
    
    dbio = new dbStringBuilder();
    
    info = new ePktInfo(ri.detail_get_pcap_packet(), ri.detail_get_pcap_device());
  }

  /**
   * Each run sends the packet unless the transfer is canceled, then asks iface to schedule the
   * next run with the same delay. This chain continues until setTimer gives up.
   */
  private class TransferTimer extends TimerTask {
    private final byte[] packet;
    TransTimerIface iface;
    long delay;

    public TransferTimer(byte[] packet, TransTimerIface iface, long delay) {
      this.packet = packet;
      this.iface = iface;
      this.delay = delay;
    }

    @Override
    public void run() {
      synchronized (mutex_clean_me) {
        if (canceled) return;
      }
      eMainFrame.pcap.sendPacket(ri.detail_get_pcap_device(), ri.detail_get_pcap_mac_bytes(), packet);
      iface.setTimer(packet, delay);
    }

  }
  
  /**
   * Fired when no burst data arrives within 5 seconds; it marks the receive failed and stops the
   * transfer.
   */
  private class CancelTransferTimer extends TimerTask {
    
    public CancelTransferTimer() {
      
    }

    @Override
    public void run() {
      if (!is_canceled()) {
        state(eRadioIcon.CONFIG_RECEIVING, eRadioIcon.CONFIG_RECEIVING_FAILED);
        synchronized(mutex_clean_me) {
          canceled = true;
        }
      }
    }
    
  }

  private interface TransTimerIface {

    public abstract void setTimer(byte[] packet, long delay);
  }

  /**
   * The retry count starts at 0 and is not bumped by start's first schedule. So after the initial
   * send, the packet is resent at 5, 10, 15 and 20 seconds, and cancel() runs right after the
   * fourth resend.
   */
  TransTimerIface iTransInit = new TransTimerIface() {
    @Override
    public void setTimer(byte[] packet, long delay) {
      if (TransInit >= 3) {
        /* Too many retries */
        cancel();
      } else {
        TransInit++;
        timerTransInit = new eTimer();
        timerTransInit.schedule(new TransferTimer(packet, iTransInit, delay), delay);
      }
    }
  };
  
  TransTimerIface iTransBurstSend = new TransTimerIface() {
    @Override
    public void setTimer(byte[] packet, long delay) {
      if (TransBurstSend >= 3) {
        /* Too many retries */
        cancel();
      } else {
        TransBurstSend++;
        timerTransBurstSend = new eTimer();
        timerTransBurstSend.schedule(new TransferTimer(packet, iTransBurstSend, delay), delay);
      }
    }
  };
  
  /**
   * The capture MAC must match info's MAC. For UDP the ip argument (handle passes the packet's
   * destination address) must also equal info.ip_src; otherwise the MAC alone decides.
   */
  private boolean is_me(byte[] mac, byte[] ip) {
    if (ePackets.BinCompare(info.mac(), 0, mac, 0, info.mac().length)) {
      if (info.isUDP()) {
        return ePackets.BinCompare(info.ip_src(), 0, ip, 0, info.ip_src().length);
      } else {
        return true;
      }
    }
    return false;
  }

  public boolean is_canceled() {
    return canceled;
  }

  /**
   * Decompresses byte by byte. It returns an empty array when nothing decompresses and null after
   * printing the message of an IOException.
   */
  private byte[] get_raw_data(byte[]  idata) {
    try {
      ByteArrayOutputStream bb = new ByteArrayOutputStream();
      bais = new ByteArrayInputStream(idata);
      
      bis = new BufferedInputStream(bais);
      gis = new GZIPInputStream(bis);
      int c;
      int flen = 0;
      while ((c = gis.read()) >= 0)  {
        bb.write(c);
        flen++;
      }
      if(flen == 0 ) {
        return new byte[0];
      }
      return bb.toByteArray();
    } catch (IOException e) {
       System.out.println(e.getMessage() );
    }
    return null;
  }

  /**
   * Clears unset_bits and sets set_bits on the icon, then repaints so the change shows at once.
   */
  private void state(long unset_bits, long set_bits) {
    ri.icon_state(unset_bits, set_bits);
    ri.get_network_frame().repaint();
  }

  /**
   * Resets dbio before passing it to config_restore_all. It returns false and logs if the restore
   * fails, and repaints in either case.
   */
  private boolean restore_db() {
    boolean ret = true;
    
      dbio.reset();
      if( ri.config_restore_all( dbio ) == false ) {
        java.lang.System.out.println("restore_all failed"  );
        ret = false;
      }
      ri.get_network_frame().repaint();
      return ret;
  }

  
  private boolean has_started = false;
  public boolean has_started() {
    synchronized (lock) {
      return has_started;
    }
  }

  /**
   * Run 
   * @return true, on success
   */

  public boolean start() {
    try {
      has_started = true;
      state(0, eRadioIcon.CONFIG_RECEIVING);

      // Init packet; the same bytes are used for the first send and every resend.
      byte[] packet = ePackets.genEncCfg(info, false);

      // Set start in UI
      progress.setPercent2(0);
      progress.setStatus2(ri.detail_get_string("serial"));

      ri.get_network_frame().repaint();

      // The first resend fires 5 s later and starts the retry chain in iTransInit.
      timerTransInit = new eTimer(); // Sending Init Packet
      timerTransInit.schedule(new TransferTimer(packet, iTransInit, 5000), 5000);

      eMainFrame.pcap.sendPacket(ri.detail_get_pcap_device(), ri.detail_get_pcap_mac_bytes(), packet);

      // Blocks the calling thread until completion, a radio error, a timeout, retry exhaustion or
      // cancel() sets canceled. It then returns true whatever the outcome, which is recorded in
      // the icon state.
      while (!canceled) {
        try {
          Thread.sleep(200);
        } catch (InterruptedException e) {
        }
      }

      return true;
    } catch (Exception e) {
    }
    return false;
  }

  /**
   * Runs its body at most once. It marks the failure, records the state in the icon's history,
   * then sets canceled.
   */
  public void cancel() {
    synchronized (lock) {
      if (!is_canceled()) {
        state(eRadioIcon.CONFIG_RECEIVING, eRadioIcon.CONFIG_RECEIVING_FAILED);
        ri.icon_commited_state_history(ri.icon_state());
        canceled = true;
      }
    }
  }



  /**
   * 处理ENC CFG",",ENC CFG BURST ACK", "ENC CFG BURST SEND 的反馈
   * @param pl 抓包数据收到的packet解析过来的
   * @return true 该回包确实来自期望的IP和UDP，且进行了相关处理
   */
  public boolean handle(byte[] mac, estPcapData pdata, org.pcap4j.packet.Packet pl) {
    if (canceled) {
      return false;
    }
    // Summed header lengths (Ethernet, IPv4, UDP), giving the payload offset used for every field
    // read below.
    int pos = 0;
    EthernetPacket.EthernetHeader   hdrEth = null;
    IpV4Packet.IpV4Header       hdrIp  = null;
    UdpPacket.UdpHeader        hdrUdp = null;
    byte[] ip = null; 
    
    if (pl == null) return false; 
    
    // Tease apart the packet
    if( pl.contains(EthernetPacket.class) == true ) {
        hdrEth = pl.get(EthernetPacket.class).getHeader();
        pos += hdrEth.length();
        if( pl.contains(IpV4Packet.class) == true ) {
            hdrIp = pl.get(IpV4Packet.class).getHeader();
            pos += hdrIp.length();
            if(!hdrIp.hasValidChecksum(false)) 
              return false;  // bad ip checksum
            if( pl.contains(UdpPacket.class) == true ) {
                hdrUdp = pl.get(UdpPacket.class).getHeader();
                pos += hdrUdp.length();
                // Left null for non-UDP frames.
                ip = hdrIp.getDstAddr().getAddress();
                if( !pl.get(UdpPacket.class).hasValidChecksum(hdrIp.getSrcAddr(),hdrIp.getDstAddr(), false)) 
                  return false;  // bad udp checksum
            }
        }
    } else {
        return false;
    }
    if( !is_me(mac, ip) ) return false;
    
    byte[] packet = null;
    byte[] bytes = pl.getRawData();  // 整个包的所有数据
    // The error code sits at payload offset 10.
    byte error = bytes[pos + 10];   // 错误码
    
    // 配置同步初始化报文的处理
    if (ePackets.isEstEncPacket(pl, ePackets.ENC_CFG)) {
      timerTransInit.cancel();
      // Codes 0 and 32 are accepted as a good init reply; any other code ends the transfer.
      if ((error != 0) && (error != 32)) {
        /* Stop any sending packet */
        state(eRadioIcon.CONFIG_RECEIVING, eRadioIcon.CONFIG_RECEIVING_FAILED);
        canceled = true;
      } else if ((error == 0) || (error == 32)) {  // 读取数据总长度和最大块长度
        data_in = 0;
        pos += 11;
        // The total length is at payload offset 11 and the block size at offset 15.
        data_len = ePackets.getInt(bytes, pos);
        gzdata = new byte[(int) data_len];
        bytes_left = data_len;
        pos += 4;
        max_block_len = ePackets.getInt(bytes, pos);
        // Block count is the ceiling of data_len/max_block_len. For example, 2500 bytes in
        // 1024-byte blocks gives 2 full blocks plus 1, so 3.
        data_lens = new long[(int) (data_len / max_block_len + (data_len % max_block_len == 0 ? 0 : 1))];
        for (int i = 0; i < data_lens.length; i++) 
          data_lens[i] = 0;
        data = new byte[(int) (data_len / max_block_len + (data_len % max_block_len == 0 ? 0 : 1))][(int) max_block_len];
        try{        
        // Pauses the caller of handle for 800 ms before asking for the burst.
        Thread.sleep(800);
        }catch(InterruptedException e) {    
        }
        // 向radio发送 Burst Send 请求
        packet = ePackets.genEncCfgBurstSend(info, false);
        timerTransBurstSend = new eTimer();
        timerTransBurstSend.schedule(new TransferTimer(packet, iTransBurstSend, 2000), 2000);
      }
    } else if (ePackets.isEstEncPacket(pl, ePackets.ENC_CFG_BURST_ACK)) {
      // Burst ACK 无需处理
    } else if (ePackets.isEstEncPacket(pl, ePackets.ENC_CFG_BURST_SEND)){
      //进入 Burst Send 状态,必须对 Burst Timeout 进行处理
      timerTransBurstSend.cancel();
      if(timerTransBurstTimeOut != null)
        timerTransBurstTimeOut.cancel();
      
      if (error != 0x00) {
        /* Stop any sending packet */
        state(eRadioIcon.CONFIG_RECEIVING, eRadioIcon.CONFIG_RECEIVING_FAILED);
        canceled = true;
      } else {  // 接收到来自radio的数据
        pos += 11;
        // The byte at payload offset 11 is skipped. The block index is at 12, the block length at
        // 16, and the block data starts at 20.
        ePackets.getByte(bytes, pos);
        pos++;
        long block = ePackets.getInt(bytes, pos);
        pos+=4;
        long block_len = ePackets.getInt(bytes, pos);
        pos+=4;
        try {
          // A block already recorded (length nonzero) is not copied or counted again.
          if (data_lens[(int) block] == 0) {
            data_lens[(int) block] = block_len;

            data_in += block_len;
            System.arraycopy(Arrays.copyOfRange(bytes, pos, 
                    (pos + (int) block_len)), 0, data[(int) block], 0, (int) block_len);
           /* Send BURST ACK only if all blocks recvived: */
            if (data_in == data_len) {
              pos = 0;
              for (int i = 0; i < data_lens.length; i++) {
                System.arraycopy(data[i], 0, gzdata, pos, (int) data_lens[i]);
                pos += (int) data_lens[i];
              }

              byte[] fdata = get_raw_data(gzdata);
              dbio.write(fdata);
              // 在这里发送ACK
              packet = ePackets.genEncCfgBurstAck(info, 0, null, false);
              // Set once all data is written. start's loop may return from here before the restore
              // below finishes.
              canceled = true;
            }
          }
        } catch (IOException e) {
          e.printStackTrace();
          canceled = true;
          return true;
        }
        
        // Once zero or less, the config is restored and the icon committed whether the restore
        // succeeds or not. Otherwise a new 5 s timeout waits for the next block.
        bytes_left = data_len - data_in;
        if (bytes_left <= 0) {
          if (restore_db()) {
            state(eRadioIcon.CONFIG_RECEIVING, eRadioIcon.CONFIG_RECEIVING_SUCCESS | eRadioIcon.HAVE_CONFIG);

            /* Send a message to commit data on the UI end of things */
            ri.icon_commit();
            
            /* Update peer links and root in the network view */
            ri.get_network_frame().network_gen_peer_links("wlan0");
            ri.get_network_frame().network_check_links(true);
            ri.get_network_frame().network_set_root(true);
          } else {
            state(eRadioIcon.CONFIG_RECEIVING, eRadioIcon.CONFIG_RECEIVING_FAILED);
            /* Send a message to commit data on the UI end of things */
            ri.icon_commit();
          }
          canceled = true;
        } else {
          timerTransBurstTimeOut = new eTimer();
          timerTransBurstTimeOut.schedule(new CancelTransferTimer(), 5000);
        }
        
        // 设置进度条
        double percent_done = (double) (data_len-bytes_left) / data_len;
        progress.setPercent2(percent_done);
        ri.get_network_frame().repaint();
      }
    } else {
      return false; //not supported
    }
    // Sends the burst request or final ACK built above; other paths leave packet null.
    if (packet != null)
      eMainFrame.pcap.sendPacket(ri.detail_get_pcap_device(), ri.detail_get_pcap_mac_bytes(), packet);
    return true;
  }
  
  /**
   * Two transfers are equal when their radios report the same eth0 MAC, regardless of other state.
   */
  @Override
  public boolean equals(Object obj) {
    boolean same = false;
    if (obj instanceof eGetConfig) {
      long obj_mac = ((eGetConfig) obj).ri.detail_get_mac("eth0_mac");
      long this_mac = ri.detail_get_mac("eth0_mac");
      same = (obj_mac == this_mac);
    } 
    return same;
  }

  @Override
  public int hashCode() {
    int hash = 7;
    hash = 83 * hash + Objects.hashCode(this.ri);
    return hash;
  }
}
