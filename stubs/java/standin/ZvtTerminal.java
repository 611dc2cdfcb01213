/*
 * Stand-in for the EC card terminal that ECPaymentModul reaches over TCP with ZVT
 * (EC_CASH_SERVER_IP:EC_CASH_SERVER_PORT). It speaks standard ZVT and answers:
 *  - registration 06 00 (Config.ZVT_PREFIX_WITH_REGISTRATION, and the "print on" message
 *    Config.ZVT_SET_PRINT_ON, which is a registration too): ACK 80 00 00, then the completion
 *    06 0F with status byte 19, terminal id 29 and the currency 49 of the request; then it waits for
 *    the ECR's 80 00 00.
 *  - authorisation 06 01 (amount as BCD in BMP 04, currency in BMP 49): ACK 80 00 00, then the
 *    status information 04 0F with result code 27 = 00, time 0C, date 0D, the amount 04 of the
 *    request, trace number 0B, receipt number 87, turnover number 88, terminal id 29, VU number 2A,
 *    authorisation attribute 3B, PAN 22, card sequence number 17, currency 49, card type 8A and card
 *    name 8B; after the ECR's 80 00 00 the completion 06 0F 00.
 *  - any other command: 84 83 00 (command not possible).
 * Trace, receipt and turnover numbers count up by one per authorisation, starting at 1; time and
 * date are the clock's; the card read is a fixed test girocard. No intermediate status (04 FF) is
 * sent and nothing is printed, whatever the registration's config byte asks.
 * The app reads the reply as unpadded hex text: "270" (27 00) must come within the first bytes of
 * 04 0F, "61E" or "16C" anywhere ends the exchange, "6F0" (06 0F 00) ends it after success. So 27
 * comes first, 0C right after it, and no other BMP could form those texts.
 *
 * Start: java -cp target/classes standin.ZvtTerminal [port]      (port default 22000)
 * In a test: ZvtTerminal terminal = ZvtTerminal.start(0); terminal.getPort(); ... terminal.stop();
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

public class ZvtTerminal {

	public static final int DEFAULT_PORT = 22000;

	private static final byte[] ACK = { (byte) 0x80, 0x00, 0x00 };
	private static final byte[] COMMAND_NOT_POSSIBLE = { (byte) 0x84, (byte) 0x83, 0x00 };
	private static final byte[] CURRENCY_EUR = { 0x09, 0x78 };

	private static final int READ_TIMEOUT = 20000;

	// identity of the terminal and of the test card it reads
	private static final int TERMINAL_ID = 52500001;
	private static final String VU_NUMBER = "455600000012345";
	private static final String CARD_PAN = "6726000000000001234";
	private static final int CARD_SEQUENCE_NUMBER = 1;
	private static final int CARD_TYPE_GIROCARD = 5;
	private static final String CARD_NAME = "girocard";

	private final ServerSocket serverSocket;
	private final Thread acceptThread;
	private final AtomicInteger transactionCounter = new AtomicInteger(0);

	private ZvtTerminal(ServerSocket serverSocket) {
		this.serverSocket = serverSocket;
		this.acceptThread = new Thread(new Runnable() {
			@Override
			public void run() {
				acceptConnections();
			}
		}, "ZvtTerminal");
		this.acceptThread.setDaemon(true);
	}

	/**
	 * Listens on 127.0.0.1:port (0 = any free port).
	 */
	public static ZvtTerminal start(int port) throws IOException {
		ServerSocket serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new InetSocketAddress("127.0.0.1", port));

		ZvtTerminal terminal = new ZvtTerminal(serverSocket);
		terminal.acceptThread.start();
		return terminal;
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public void stop() {
		try {
			serverSocket.close();
		} catch (IOException e) {
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		ZvtTerminal terminal = start(port);
		System.out.println("ZVT terminal stand-in on 127.0.0.1:" + terminal.getPort());
		terminal.acceptThread.join();
	}

	private void acceptConnections() {
		while (!serverSocket.isClosed()) {
			try {
				final Socket socket = serverSocket.accept();
				Thread connectionThread = new Thread(new Runnable() {
					@Override
					public void run() {
						handleConnection(socket);
					}
				}, "ZvtTerminal-connection");
				connectionThread.setDaemon(true);
				connectionThread.start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	/**
	 * Answers one command after the other until the ECR closes the connection or stays silent.
	 */
	private void handleConnection(Socket socket) {
		try {
			socket.setSoTimeout(READ_TIMEOUT);
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();

			int commandClass;
			while ((commandClass = in.read()) != -1) {
				int instruction = in.readUnsignedByte();
				int length = in.readUnsignedByte();
				if (length == 0xFF) {
					// extended length: two bytes, low byte first
					length = in.readUnsignedByte() | (in.readUnsignedByte() << 8);
				}
				byte[] data = new byte[length];
				in.readFully(data);

				if (commandClass == 0x06 && instruction == 0x00) {
					register(data, in, out);
				} else if (commandClass == 0x06 && instruction == 0x01) {
					authorise(data, in, out);
				} else if (commandClass == 0x80 || commandClass == 0x84) {
					// a late acknowledgement of the ECR: nothing to answer
				} else {
					send(out, COMMAND_NOT_POSSIBLE);
				}
			}
		} catch (IOException e) {
			// closed or silent ECR
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Registration: password (3 bytes BCD), config byte, optional currency code (2 bytes).
	 */
	private void register(byte[] data, DataInputStream in, OutputStream out) throws IOException {
		send(out, ACK);

		byte[] currency = data.length >= 6 ? new byte[] { data[4], data[5] } : CURRENCY_EUR;

		ByteArrayOutputStream bmps = new ByteArrayOutputStream();
		bmps.write(0x19);
		bmps.write(0x00);
		bmps.write(0x29);
		bmps.write(bcd(TERMINAL_ID, 4));
		bmps.write(0x49);
		bmps.write(currency);

		send(out, apdu(0x06, 0x0F, bmps.toByteArray()));
		readAck(in);
	}

	private void authorise(byte[] data, DataInputStream in, OutputStream out) throws IOException {
		byte[] amount = null;
		byte[] currency = CURRENCY_EUR;

		// fixed-length BMPs of an authorisation request; an unknown one ends the scan
		int index = 0;
		scan:
		while (index < data.length) {
			switch (data[index] & 0xFF) {
			case 0x04:
				amount = copy(data, index + 1, 6);
				index += 7;
				break;
			case 0x49:
				byte[] requestCurrency = copy(data, index + 1, 2);
				if (requestCurrency != null) {
					currency = requestCurrency;
				}
				index += 3;
				break;
			case 0x01: // timeout
			case 0x02: // max. status infos
			case 0x05: // pump number
			case 0x19: // payment type
			case 0x8A: // card type
				index += 2;
				break;
			case 0x0E: // expiry date
				index += 3;
				break;
			default:
				break scan;
			}
		}

		if (amount == null) {
			send(out, COMMAND_NOT_POSSIBLE);
			return;
		}

		send(out, ACK);

		int transactionNumber = transactionCounter.incrementAndGet();
		Calendar now = Calendar.getInstance();

		ByteArrayOutputStream bmps = new ByteArrayOutputStream();
		bmps.write(0x27);
		bmps.write(0x00);
		bmps.write(0x0C);
		bmps.write(bcd(now.get(Calendar.HOUR_OF_DAY) * 10000 + now.get(Calendar.MINUTE) * 100 + now.get(Calendar.SECOND), 3));
		bmps.write(0x0D);
		bmps.write(bcd((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH), 2));
		bmps.write(0x04);
		bmps.write(amount);
		bmps.write(0x0B);
		bmps.write(bcd((transactionNumber - 1) % 999999 + 1, 3));
		bmps.write(0x87);
		bmps.write(bcd((transactionNumber - 1) % 9999 + 1, 2));
		bmps.write(0x88);
		bmps.write(bcd((transactionNumber - 1) % 999999 + 1, 3));
		bmps.write(0x29);
		bmps.write(bcd(TERMINAL_ID, 4));
		bmps.write(0x2A);
		bmps.write(VU_NUMBER.getBytes(StandardCharsets.US_ASCII));
		bmps.write(0x3B);
		bmps.write(String.format("%08d", transactionNumber % 100000000).getBytes(StandardCharsets.US_ASCII));
		bmps.write(0x22);
		writeLLVar(bmps, panBcd(CARD_PAN));
		bmps.write(0x17);
		bmps.write(bcd(CARD_SEQUENCE_NUMBER, 2));
		bmps.write(0x49);
		bmps.write(currency);
		bmps.write(0x8A);
		bmps.write(CARD_TYPE_GIROCARD);
		bmps.write(0x8B);
		writeLLVar(bmps, CARD_NAME.getBytes(StandardCharsets.US_ASCII));

		send(out, apdu(0x04, 0x0F, bmps.toByteArray()));
		readAck(in);

		send(out, apdu(0x06, 0x0F, new byte[0]));
		readAck(in);
	}

	/**
	 * Waits for the ECR's 80 00 00; the ECR may also close the connection instead.
	 */
	private static void readAck(DataInputStream in) throws IOException {
		byte[] ack = new byte[3];
		in.readFully(ack);
	}

	private static void send(OutputStream out, byte[] bytes) throws IOException {
		out.write(bytes);
		out.flush();
	}

	private static byte[] apdu(int commandClass, int instruction, byte[] data) {
		ByteArrayOutputStream apdu = new ByteArrayOutputStream();
		apdu.write(commandClass);
		apdu.write(instruction);
		if (data.length < 0xFF) {
			apdu.write(data.length);
		} else {
			apdu.write(0xFF);
			apdu.write(data.length & 0xFF);
			apdu.write(data.length >> 8);
		}
		apdu.write(data, 0, data.length);
		return apdu.toByteArray();
	}

	/**
	 * LLVAR: the length as two bytes F<tens> F<ones>, then the data.
	 */
	private static void writeLLVar(ByteArrayOutputStream out, byte[] data) throws IOException {
		out.write(0xF0 | (data.length / 10));
		out.write(0xF0 | (data.length % 10));
		out.write(data);
	}

	/**
	 * Packed BCD, most significant digit first: (1234, 3) gives 00 12 34.
	 */
	private static byte[] bcd(long value, int length) {
		byte[] result = new byte[length];
		for (int i = length - 1; i >= 0; i--) {
			result[i] = (byte) (((value / 10) % 10) << 4 | (value % 10));
			value = value / 100;
		}
		return result;
	}

	/**
	 * PAN digits packed two per byte; an odd count is filled up with F.
	 */
	private static byte[] panBcd(String pan) {
		String digits = pan.length() % 2 == 0 ? pan : pan + "F";
		byte[] result = new byte[digits.length() / 2];
		for (int i = 0; i < result.length; i++) {
			result[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
		}
		return result;
	}

	private static byte[] copy(byte[] source, int start, int length) {
		if (start + length > source.length) {
			return null;
		}
		byte[] result = new byte[length];
		System.arraycopy(source, start, result, 0, length);
		return result;
	}
}
