package com.qualeza.and_serverconn;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.qualeza.and_utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class QualeZaNetWorker extends Thread {

	public static byte[] SEPARATOR;
	public static String ERROR_MSG_SESSION_EXPIRED;
	
	public static class PlayerBKInfo {
		public int mCashCredit;
		public int mBonusCredit;
	}

	private PlayerBKInfo readBKInfo(byte[] bkBuffer) {
		PlayerBKInfo bkInfo = new PlayerBKInfo();
		bkInfo.mCashCredit = Utils.readInt(bkBuffer, 0);
		bkInfo.mBonusCredit = Utils.readInt(bkBuffer, 4);
		return bkInfo;
	}

	private String readFieldLength(DataInputStream mConnDis)
			throws IOException, QualeZaException {
		int byteRead;
		StringBuffer fieldLength = new StringBuffer();
		while ((byteRead = mConnDis.read()) >= 0) {
			char charRead = (char) byteRead;
			if (!Character.isDigit(charRead)) {
				if (fieldLength.charAt(fieldLength.length() - 1) == '\r') {
					if (charRead == '\n') {
						fieldLength.deleteCharAt(fieldLength.length() - 1);
						break;
					}
					throw new QualeZaException(2);
				} else if (charRead == '\r') {
					fieldLength.append(charRead);
				} else {
					throw new QualeZaException(2);
				}
			} else {
				fieldLength.append(charRead);
			}
		}
		return fieldLength.toString();
	}

	private String readFieldName(DataInputStream mConnDis) throws IOException,
			QualeZaException {
		String fieldName;
		StringBuffer fieldNameBuf = new StringBuffer();
		int byteRead;
		while ((byteRead = mConnDis.read()) >= 0) {
			char charRead = (char) byteRead;
			if (charRead == '\r' || charRead == '\n')
				throw new QualeZaException(2);
			if (byteRead == SEPARATOR[0])
				break;
			fieldNameBuf.append(charRead);
		}
		if (byteRead < 0 && fieldNameBuf.length() > 0)
			throw new QualeZaException(2);
		fieldName = fieldNameBuf.toString();
		return fieldName;
	}

	private int readIntegerFromStream(InputStream is) throws IOException,
			QualeZaException {
		byte[] toRead = new byte[4];
		if (is.read(toRead) < 4) {
			throw new QualeZaException(2);
		}
		int ret = ((toRead[0] & 0xFF) << 24) | ((toRead[1] & 0xFF) << 16)
				| ((toRead[2] & 0xFF) << 8) | ((toRead[3] & 0xFF));
		return ret;
	}

	private QualeZaPacket readResponse(HttpURLConnection conn)
			throws IOException, QualeZaException, Exception {

		QualeZaPacket retPckt = new QualeZaPacket();
		mConnDis = new DataInputStream(conn.getInputStream());

		int retPcktSize = conn.getContentLength();

		if (retPcktSize <= 0)
			throw new QualeZaException(2);

		byte[] responseBuf = new byte[retPcktSize];

		mConnDis.readFully(responseBuf);

		if (mConnDis != null)
			mConnDis.close();

		byte[] responseDecryptedBuf = new byte[retPcktSize];

		// The response body is XOR-masked with 0x61
		for (int i = 0; i < retPcktSize; i++) {
			responseDecryptedBuf[i] = (byte) (responseBuf[i] ^ 0x61);
		}

		ByteArrayInputStream bais = new ByteArrayInputStream(
				responseDecryptedBuf);
		mConnDis = new DataInputStream(bais);

		String fieldName;
		do {
			fieldName = readFieldName(mConnDis);
			if (fieldName.length() == 0)
				break;

			FieldData fieldData;
			String tmp = readFieldLength(mConnDis);
			int fieldLength;
			try {
				fieldLength = Integer.parseInt(tmp);
			} catch (NumberFormatException ne) {
				throw new QualeZaException(2);
			}

			byte[] data = new byte[fieldLength];
			if (mConnDis.read(data, 0, fieldLength) < fieldLength)
				throw new QualeZaException(2);

			if ((char) mConnDis.read() != '\r'
					|| (char) mConnDis.read() != '\n')
				throw new QualeZaException(2);

			if (fieldName.startsWith("X-QualeZa-")) {
				String fieldValue = new String(data);
				retPckt.setHeaderField(fieldName, fieldValue);
			} else {
				fieldData = new FieldData(fieldLength, data);
				retPckt.setQualeZaField(fieldName, fieldData);
			}
		} while (fieldName.length() > 0);

		mLastResponseCode = retPckt.getStatusCode();

		if (mConnDis != null)
			mConnDis.close();

		return retPckt;
	}

	private void saveGameList() {
		if (mGameList == null || mPackageList == null)
			return;
		for (int a = 0; a < mGameList.length; a++) {
			try {
				Context packageContext;
				packageContext = currentContext.createPackageContext(
						mPackageList[a], 0);
				SharedPreferences prefs = packageContext
						.getSharedPreferences(
								"gameListI",
								Context.MODE_WORLD_READABLE
										| Context.MODE_WORLD_WRITEABLE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.clear();
				editor.putInt("GameCount",
						mGameList.length);
				for (int b = 0; b < mGameList.length; b++) {
					editor.putString("Game"
							+ Integer.toString(b),
							mGameList[b].mGameName + "|"
									+ mGameList[b].mStageName + "|"
									+ mGameList[b].mMIDletName + "|"
									+ mGameList[b].mVersion + "|"
									+ mGameList[b].mVendor + "|"
									+ mGameList[b].mGameURL + "|"
									+ mPackageList[b]);
				}
				editor.commit();
			} catch (PackageManager.NameNotFoundException e) {
			}
		}

		SharedPreferences keepPrefs = currentContext.getSharedPreferences(
				"qualeZa",
				Context.MODE_WORLD_READABLE
						| Context.MODE_WORLD_WRITEABLE);

		String keepUserList = keepPrefs.getString(
				"userList", "");
		if (keepUserList != "") {
			String[] listUserBuffer = keepUserList.split("\\|");
			keepUserList = "";
			// Entries are stored as userName|phoneNo|accountID triples
			for (int i = 2; i < listUserBuffer.length; i = i + 3) {
				if (mAccountID.compareTo(listUserBuffer[i]) == 0) {
					if (mUserName.compareTo(listUserBuffer[i - 2]) == 0
							&& mPhoneNo
									.compareTo(listUserBuffer[i - 1]) == 0) {
						return;
					}
				} else {
					keepUserList += listUserBuffer[i - 2] + "|"
							+ listUserBuffer[i - 1] + "|"
							+ listUserBuffer[i] + "|";
				}
			}
		}
		keepUserList += mUserName + "|" + mPhoneNo + "|" + mAccountID + "|";

		if (mGameList == null || mPackageList == null)
			return;
		for (int a = 0; a < mGameList.length; a++) {
			try {
				Context packageContext;
				packageContext = currentContext.createPackageContext(
						mPackageList[a], 0);
				SharedPreferences prefs = packageContext
						.getSharedPreferences(
								"qualeZa",
								Context.MODE_WORLD_READABLE
										| Context.MODE_WORLD_WRITEABLE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("userList",
						keepUserList);
				editor.commit();
			} catch (PackageManager.NameNotFoundException e) {
			}
		}

	}

	private boolean syncCardBrandsRequest() throws IOException,
			QualeZaException, Exception {
		boolean retVal = false;
		HttpURLConnection conn = null;
		QualeZaPacket respPckt;
		try {
			conn = connectToServer(mOperationTimeout);

			QualeZaPacket reqPckt = new QualeZaPacket();
			reqPckt.setHeaderField("X-QualeZa-Request",
					"Card-Brands");

			ByteArrayOutputStream bao = new ByteArrayOutputStream();

			// Write CardBrandsType
			bao.write(opByteParam1);
			FieldData fd = new FieldData(1, bao.toByteArray());
			reqPckt.setQualeZaField("CardBrandsType", fd);
			bao.close();

			writeRequest(conn, reqPckt);

			respPckt = readResponse(conn);
		} finally {
			closeConnection();
		}

		if (this.mLastResponseCode == 10) {
			mLastRequestDetails = ERROR_MSG_SESSION_EXPIRED;
			return retVal;
		}

		if (respPckt == null)
			return retVal;

		FieldData fieldData = respPckt
				.getQualeZaField("CardBrandsResultID");
		if (fieldData == null)
			return retVal;

		byte resultID = fieldData.getData()[0];

		fieldData = respPckt.getQualeZaField("CardBrandsNames");
		if (fieldData == null)
			return retVal;
		mLastCardBrandsNames = fieldData.getDataAsString();

		mLastRequestDetails = (resultID == 122) ? "Success."
				: "Sorry, could not retrieve cards brands list from the server.";

		retVal = (resultID == 122) ? true : false;
		return retVal;
	}

	public byte mLastCardDetailsCount;
	public byte mLastProviderID;
	public String mLastCardDetailsIDs;
	public String mLastCardDetailsMaskedNOs;
	public String mLastCardDetailsNumbers;
	public String mLastCardDetailsHolders;
	public String mLastCardDetailsExpDates;
	public String mLastCardDetailsIssueNos;
	public String mLastCardDetailsBrandsNames;

	public String mLastCardBrandsNames;

	private boolean syncCardDetailsRequest(byte cardDetailTypeVal)
			throws IOException, QualeZaException, Exception {
		boolean retVal = false;
		HttpURLConnection conn = null;
		QualeZaPacket respPckt;
		try {
			conn = connectToServer(mOperationTimeout);

			QualeZaPacket reqPckt = new QualeZaPacket();
			reqPckt.setHeaderField("X-QualeZa-Request",
					"CardDetails");

			ByteArrayOutputStream bao = new ByteArrayOutputStream();

			// Write CardDetailTypeVal
			bao.write(cardDetailTypeVal);
			FieldData fd = new FieldData(1, bao.toByteArray());
			reqPckt.setQualeZaField("CardDetailsType", fd);
			bao.close();

			writeRequest(conn, reqPckt);

			respPckt = readResponse(conn);
		} finally {
			closeConnection();
		}

		if (mLastResponseCode == 10) {
			mLastRequestDetails = ERROR_MSG_SESSION_EXPIRED;
			return retVal;
		}

		if (respPckt == null)
			return retVal;

		FieldData fieldData = respPckt
				.getQualeZaField("CardDetailsResultID");
		if (fieldData == null)
			return retVal;

		byte resultID = fieldData.getData()[0];

		fieldData = respPckt.getQualeZaField("CardDetailsCount");
		if (fieldData == null)
			return retVal;
		mLastCardDetailsCount = fieldData.getData()[0];

		fieldData = respPckt.getQualeZaField("CardDetailsProviderID");
		if (fieldData == null)
			return retVal;
		mLastProviderID = fieldData.getData()[0];

		fieldData = respPckt.getQualeZaField("CardDetailsIDs");
		if (fieldData == null)
			return retVal;
		mLastCardDetailsIDs = fieldData.getDataAsString();

		fieldData = respPckt.getQualeZaField("CardDetailsMaskNOs");
		if (fieldData == null)
			return retVal;
		mLastCardDetailsMaskedNOs = fieldData.getDataAsString();

		if (cardDetailTypeVal == 4) {

			fieldData = respPckt.getQualeZaField("CardDetailsNOs");
			if (fieldData == null)
				return retVal;
			mLastCardDetailsNumbers = fieldData.getDataAsString();

			fieldData = respPckt.getQualeZaField("CardDetailsHolders");
			if (fieldData == null)
				return retVal;
			mLastCardDetailsHolders = fieldData.getDataAsString();

			fieldData = respPckt.getQualeZaField("CardDetailsExpDates");
			if (fieldData == null)
				return retVal;
			mLastCardDetailsExpDates = fieldData.getDataAsString();

			fieldData = respPckt.getQualeZaField("CardDetailsIssueNOs");
			if (fieldData == null)
				return retVal;
			mLastCardDetailsIssueNos = fieldData.getDataAsString();

			fieldData = respPckt.getQualeZaField("CardBrandsNames");
			if (fieldData == null)
				return retVal;
			mLastCardDetailsBrandsNames = fieldData
					.getDataAsString();

			fieldData = respPckt.getQualeZaField("AllCardBrandsNames");
			if (fieldData == null)
				return retVal;
			mLastCardBrandsNames = fieldData.getDataAsString();
		}

		mLastRequestDetails = (resultID == 122) ? "Success."
				: "Sorry, could not retrieve registered card list from the server.";

		retVal = (resultID == 122) ? true : false;
		return retVal;
	}

	private boolean syncChangePlayerPasscode(String accountID, String oldPass,
			String newPass) throws IOException, QualeZaException, Exception {
		boolean retVal = false;
		HttpURLConnection conn = null;
		QualeZaPacket respPckt;
		FieldData fd;
		try {
			conn = connectToServer(mOperationTimeout);

			QualeZaPacket reqPckt = new QualeZaPacket();
			reqPckt.setHeaderField("X-QualeZa-Request",
					"ChgPass-Request");
			fd = new FieldData(oldPass.length(), oldPass.getBytes());
			reqPckt.setQualeZaField("OldPass", fd);
			fd = new FieldData(newPass.length(), newPass.getBytes());
			reqPckt.setQualeZaField("NewPass", fd);
			fd = new FieldData(accountID.length(), accountID.getBytes());
			reqPckt.setQualeZaField("AID", fd);
			writeRequest(conn, reqPckt);

			respPckt = readResponse(conn);
		} finally {
			closeConnection();
		}

		if (respPckt == null)
			return retVal;

		fd = respPckt
				.getQualeZaField("x-qualeza-status-message");
		if (fd != null)
			mLastRequestDetails = new String(fd.getDataAsString());

		fd = respPckt
				.getQualeZaField("x-qualeza-logout");
		if (fd == null)
			mLastRequestShouldLogout = 0x00;
		else
			mLastRequestShouldLogout = Byte.parseByte(fd
					.getDataAsString());

		retVal = (respPckt.getStatusCode() == 1) ? true : false;
		return retVal;
	}

	public String mLastChatMessageID;
	public String mLastChatLines;

	private boolean syncChatRequest(byte mChatRoomID,
			String mLastChatClientSay, String mLastChatMessageID)
			throws IOException, QualeZaException, Exception {
		boolean retVal = false;
		HttpURLConnection conn = null;
		QualeZaPacket respPckt;
		FieldData fd;
		try {
			conn = connectToServer(mOperationTimeout);

			QualeZaPacket reqPckt = new QualeZaPacket();
			reqPckt.setHeaderField("X-QualeZa-Request",
					"Chat-Request");
			if (mLastChatClientSay != null) {
				fd = new FieldData(mLastChatClientSay.length(),
						mLastChatClientSay.getBytes());
				reqPckt.setQualeZaField(
						"Chat_ClientSay", fd);
			}
			if (mLastChatMessageID != null) {
				fd = new FieldData(mLastChatMessageID.length(),
						mLastChatMessageID.getBytes());
				reqPckt.setQualeZaField("Chat_LastMsgID",
						fd);
			}

			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			bao.write(mChatRoomID);
			fd = new FieldData(1, bao.toByteArray());
			reqPckt.setQualeZaField("Chat_RoomID", fd);

			writeRequest(conn, reqPckt);

			respPckt = readResponse(conn);
		} finally {
			closeConnection();
		}

		if (respPckt == null)
			return retVal;

		if (mLastResponseCode == 13) {
			mLastRequestDetails = "Authentication failed !";
			return retVal;
		} else if (mLastResponseCode != 1) {
			mLastRequestDetails = "Sorry, could not connect to game server.";
			return retVal;
		}

		fd = respPckt
				.getQualeZaField("Chat_Lines");
		if (fd != null) {
			this.mLastChatLines = fd.getDataAsString();
		} else {
			this.mLastChatLines = "";
		}
		fd = respPckt
				.getQualeZaField("Chat_LastMsgID");
		if (fd != null) {
			this.mLastChatMessageID = fd.getDataAsString();
		}

		mLastRequestDetails = "Success.";
		retVal = true;

		return retVal;
	}

	public byte mLastFacebookReqAction;
	public Object[] mLastFacebookRespFields;

	private boolean syncFacebookRequest(byte fbReqAction, Object[] args)
			throws IOException, QualeZaException, Exception {
		boolean retVal = false;
		HttpURLConnection conn = null;

		this.mLastFacebookReqAction = fbReqAction;

		if (mSessionID == null)
			throw new QualeZaException(1);

		QualeZaPacket respPckt;
		FieldData fd = null;
		try {
			conn = connectToServer(mOperationTimeout);

			QualeZaPacket reqPckt = new QualeZaPacket();
			reqPckt.setHeaderField("X-QualeZa-Request",
					"Facebook");

			ByteArrayOutputStream bao = new ByteArrayOutputStream();

			// Write FacebookActionType
			if (fbReqAction == 60) {
				bao.write(50);
			} else
				bao.write(fbReqAction);
			fd = new FieldData(1, bao.toByteArray());
			reqPckt.setQualeZaField("FBook_ActionType", fd);

			// Write Facebook message ID
			if (fbReqAction == 30
					|| fbReqAction == 50) {
				String strToSend = (String) args[0];
				fd = new FieldData(strToSend.length(), strToSend.getBytes());
				reqPckt.setQualeZaField("FBook_MessageID", fd);

				if (args.length == 3) {
					strToSend = (String) args[1];
					fd = new FieldData(strToSend.length(), strToSend.getBytes());
					reqPckt.setQualeZaField(
							"FBook_AccessTokenExpiresIn", fd);

					strToSend = (String) args[2];
					fd = new FieldData(strToSend.length(), strToSend.getBytes());
					reqPckt.setQualeZaField("FBook_AccessToken",
							fd);
				}
			}

			if (fbReqAction == 60) {
				String strToSend = (String) args[0];
				fd = new FieldData(strToSend.length(), strToSend.getBytes());
				reqPckt.setQualeZaField("FBook_SocialID", fd);

				if (args.length == 3) {
					strToSend = (String) args[1];
					fd = new FieldData(strToSend.length(), strToSend.getBytes());
					reqPckt.setQualeZaField(
							"FBook_AccessTokenExpiresIn", fd);

					strToSend = (String) args[2];
					fd = new FieldData(strToSend.length(), strToSend.getBytes());
					reqPckt.setQualeZaField("FBook_AccessToken",
							fd);
				}
			}
			
			if (fbReqAction == 40) {
				String strToSend = (String) args[0];
				fd = new FieldData(strToSend.length(), strToSend.getBytes());
				reqPckt.setQualeZaField("FBook_MessageID", fd);

				strToSend = (String) args[1];
				fd = new FieldData(strToSend.length(), strToSend.getBytes());
				reqPckt.setQualeZaField("FBook_Comment", fd);
			}

			if (fbReqAction == 20) {
				Integer intToSend = (Integer) args[0];
				bao.reset();
				writeIntegerToStream(intToSend, bao);
				fd = new FieldData(bao.size(), bao.toByteArray());
				reqPckt.setQualeZaField(
						"FBook_ProfPictureWidth", fd);

				intToSend = (Integer) args[1];
				bao.reset();
				writeIntegerToStream(intToSend, bao);
				fd = new FieldData(bao.size(), bao.toByteArray());
				reqPckt.setQualeZaField(
						"FBook_ProfPictureHeight", fd);

				Byte byteToSend = (Byte) args[2];
				bao.reset();
				bao.write(byteToSend.byteValue());
				fd = new FieldData(1, bao.toByteArray());
				reqPckt.setQualeZaField(
						"FBook_ProfPictureType", fd);

				if (args.length > 3 && args[3] != null && args[4] != null) {
					String strToSend = (String) args[3];
					fd = new FieldData(strToSend.length(), strToSend.getBytes());
					reqPckt.setQualeZaField(
							"FBook_AccessTokenExpiresIn",
							fd);

					strToSend = (String) args[4];
					fd = new FieldData(strToSend.length(), strToSend.getBytes());
					reqPckt.setQualeZaField("FBook_AccessToken",
							fd);
				}
			}

			writeRequest(conn, reqPckt);

			respPckt = readResponse(conn);
		} finally {
			closeConnection();
		}

		if (mLastResponseCode == 10) {
			mLastRequestDetails = ERROR_MSG_SESSION_EXPIRED;
			return retVal;
		}

		if (respPckt == null)
			return retVal;

		fd = respPckt.getQualeZaField("BookKeeping");
		if (fd != null)
			mLastBKInfo = readBKInfo(fd.getData());

		if (mLastResponseCode == 141) {
			mLastFacebookRespFields = new Object[1];
			fd = respPckt
					.getQualeZaField("FBook_LoginDialogURL");
			if (fd == null)
				return retVal;
			mLastFacebookRespFields[0] = (Object) new String(
					fd.getDataAsString());
		} else {
			if (fbReqAction == 20) {
				fd = respPckt.getQualeZaField("FBook_ProfPictureBytes");
				if (fd != null) {
					this.mLastFacebookRespFields = new Object[1];
					ByteArrayInputStream bab = new ByteArrayInputStream(
							fd.getData());
					this.mLastFacebookRespFields[0] = (Object) new DataInputStream(
							bab);
				}
			}
		}

		fd = respPckt
				.getQualeZaField("x-qualeza-status-message");
		if (fd == null)
			mLastRequestDetails = "";
		else
			mLastRequestDetails = new String(fd.getDataAsString());

		retVal = (mLastResponseCode == 141) ? (true)
				: ((respPckt.getStatusCode() == 1) ? true : false);
		return retVal;
	}

	private byte opByteParam1;
	public GameInformation[] mGameList = null;
	public String[] mPackageList = null;
	public byte mLastRequestShouldLogout;
	public DataInputStream mConnDis = null;
	public String mLastRequestDetails;
	public PlayerBKInfo mLastBKInfo = null;
	public String mSessionID = null;
	public int mOperationTimeout = 5000;
	public String mPhoneNo;
	public String mUserName;
	public String mAccountID;
	public int mLastResponseCode;
	private Context currentContext;

}
