/*
 * Lays out a shipping order label as raw CPCL commands. drawText and setBold build TEXT and
 * SETBOLD command lines, encode them as GBK and send them through connection; the other drawing
 * goes through calls on printer. printLabel writes the page header and runs the waybill, station,
 * receiver, sender and details sections in order, and each section reads and advances the
 * inherited currentY cursor. print() and printWithMode(1) run printLabel and then printer.a(0).
 * Every other mode except 3 takes a framed layout built from inherited header, body and
 * mode-content methods plus this class's printFooter.
 */
package com.pack.oem.courier.label;

import android.content.Context;

import com.android.print.sdk.PrinterInstance;
import com.android.print.sdk.a_2;
import com.pack.oem.courier.app.CompontApplication;
import com.pack.oem.courier.bean.SubExpress;
import com.xmq.mode.util.Logger;
import com.xmq.mode.util.StringUtils;
import com.zfj.courier.bean.Express;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class KuaiMaiOrderLabel extends CpclOrderLabel {

    /**
     * Used for the right column at labelWidth - 30 - columnWidth = 430. Full-width dividers come
     * from the inherited drawHorizontalLine instead.
     */
    protected int labelWidth = 580;
    private int labelHeight = 940;
    int columnWidth = 120;
    /**
     * Addresses are split into lines of this many characters, with at most three lines.
     */
    int addressCharsPerLine = 14;
    int rowHeight = 140;
    /**
     * printDetails splits a note longer than this once, at this length.
     */
    private int noteLineLength = 12;

    public KuaiMaiOrderLabel(Context context, PrinterInstance printer, Express express, a_2 printAddress, JSONObject joData) {
        super(context, printer, express, printAddress, joData);
        Logger.d("OrderFaceLabelZongTongKuaiMai");

    }

    /**
     * Both texts are centred on pageWidth by subtracting half their length times the font size,
     * using integer division. A 7-character name with a boldTextSize of 32 starts at pageWidth / 2
     * - 3 * 32 = pageWidth / 2 - 96. The name sits 50 below the cursor.
     */
    private void printStation(){
        String stationNo = JsonUtil.getString(jsonData, "stationNo");
        String stationName = JsonUtil.getString(jsonData, "stationName");

        String pajianText = "派件网点:" + stationNo;
        drawText(pageWidth / 2 - pajianText.length() / 2 * textSize, currentY + 10, pajianText, textSize);
        setBold(1);
        drawText(pageWidth / 2 - stationName.length() / 2 * boldTextSize, currentY + 50, stationName, boldTextSize);
        setBold(0);
        currentY += 100;
        drawHorizontalLine();
    }

    @Override
    public void print() {
        // printLabel resets marginX and currentY itself, so repeated print() calls produce the
        // same layout.
        printLabel();
        printer.a(0);
    }

    @Override
    protected void printWithMode(int printMode) {

        // Only mode 1 uses printLabel. Mode 2 is remapped after this check, so it still takes the
        // framed branch below and passes 1 to printModeContent. Mode 3 sends nothing, and any
        // other mode takes the framed branch with its own value.
        if (printMode == 1) {
            printLabel();
            printer.a(0);
        } else {
            // 模式2按模式1打印
            if(printMode == 2){
                printMode = 1;
            }
            if (printMode != 3) {
                // The framed layout starts the cursor at 60, not at the 85 used by printLabel.
                currentY = 60;

                printer.a(590,420);
                drawHorizontalLine();

                drawFrame();

                printHeader();

                printBody();

                printFooter();

                printModeContent(printMode);

                // Runs after the body, footer and mode content have advanced currentY. Both calls
                // use rightEdge or pageWidth as x, from frameTop + 30 down to the final cursor.
                printer.a(originX, rightEdge, frameTop + 30, rightEdge,
                        currentY);
                printer.a(originX, pageWidth, frameTop + 30, pageWidth,
                        currentY);

                printer.a(0);
            }
        }
    }
    /**
     * The base size uses font "8" and any larger size uses "4". Each command ends with \r\n, so
     * line breaks in data are sent as spaces. If GBK encoding fails, the command is dropped after
     * printing the stack trace.
     */
    @Override
    protected void drawText(int x, int y, String data, int textSize) {
        String font = "8";
        if(textSize > this.textSize){
            font = "4";
        }
        String cmd = "TEXT "+font+" 0 "+x+" "+y+" "+data.replace("\r", " ").replace("\n", " ")+"\r\n";
        try {
            byte[] command = cmd.getBytes("gbk");
            connection.a(command);
            Logger.d("发送指令："+ cmd);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    protected void setBold(int boldValue){
        // Sends SETBOLD with the given value as one command line. Callers pair 1 and 0 so bold
        // does not carry into later text.
        String cmd = "SETBOLD "+boldValue+"\r\n";
        try {
            byte[] command = cmd.getBytes("gbk");
            connection.a(command);
            Logger.d("发送指令："+ cmd);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void printFooter() {
        // Rows step by three line spacings plus one text height and are tracked in the local rowY.
        // currentY stays at the top of the block until the fixed 150 advance at the end. The right
        // column starts at x 325.
        int lineHeight = lineSpacing*3 + textSize;
        int currentX = marginX;


        int rowY = currentY + lineSpacing;

        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(System.currentTimeMillis());
        drawText(currentX, rowY,
                "打印时间:"+formater.format(date), textSize);
        float moneyToCollect = 0;
        // A zero collAmount prints "-"; otherwise the float prints through String.valueOf, so 50
        // prints as "50.0".
        if (express.collAmount != 0) {
            moneyToCollect = express.collAmount;
        }
        drawText(325,rowY, "代收货款:"
                + (moneyToCollect == 0?"-":String.valueOf(moneyToCollect)), textSize);

        rowY += lineHeight;
        SubExpress subexpress = (SubExpress) express;
        String goodsNum = subexpress.zidanNumber;
        int packagesNum = 0;
        if(!StringUtils.isEmpty(goodsNum)){
            // The piece count is zidanNumber plus one, or 1 when it is empty. Non-numeric text
            // throws NumberFormatException, which is not caught here.
            packagesNum = Integer.parseInt(goodsNum) + 1;
        }else{
            packagesNum = 1;
        }
        drawText(currentX, rowY,
                "物品类型:" + subexpress.goodsType
                        + "  " + packagesNum + "件", textSize);
        drawText(325, rowY,
                "运费:" + subexpress.postage, textSize);

        rowY += lineHeight;
        String payMethod = getPayTypeName(express.paymentType);
        // A payment type named 到付 is shown alone; any other gets the payType name appended. The
        // weight follows after two spaces.
        if(!"到付".equals(payMethod)){
            payMethod += getPayTypeName(express.payType);
        }
        String weight = "  " + getWeight() + "Kg";
        drawText(currentX, rowY, "付款方式:"
                + payMethod + weight, textSize);

        drawText(325, rowY,
                "保价手续费:" + subexpress.poundtage, textSize);
        rowY += lineHeight;
        String goodsTimeType = subexpress.goodsTimeType;
        drawText(currentX, rowY, "时效类型:"+goodsTimeType, textSize);
        // An empty postage or poundtage adds nothing. The total prints unrounded through
        // String.valueOf, so 12.5 + 1 gives "13.5".
        float totalFee = 0;
        if(!subexpress.postage.equals("")){
            totalFee += PriceUtil.parsePrice(subexpress.postage);
        }
        if(!subexpress.poundtage.equals("")){
            totalFee += PriceUtil.parsePrice(subexpress.poundtage);
        }
        drawText(325, rowY, "费用总计:"
                + String.valueOf(totalFee), textSize);
        rowY += lineHeight;
        // A null or empty account number prints as "-".
        String accountStr = express.treatyAccount.accountNo;
        if(accountStr == null || accountStr.equals("")){
            accountStr = "-";
        }
        drawText(currentX, rowY,
                "月结账号:" + accountStr,
                textSize);



        // Both x values are rightEdge + 320, and y runs from currentY + lineSpacing to currentY +
        // 150 - lineSpacing. This keeps the call inside the fixed 150 block added next, however
        // many rows were drawn.
        printer.a(originX, rightEdge + 320, currentY+lineSpacing,
                rightEdge + 320, currentY + 150 - lineSpacing);
        currentY += 150;
        drawHorizontalLine();
    }

    /**
     * Resets marginX to 10 and currentY to 85 before every layout. The header line uses the CPCL
     * form "! offset hres vres height qty", giving a labelHeight-high page and a quantity of 1.
     */
    public void printLabel(){
        marginX = 10;
        currentY = 85;
        printer.a("! 20 200 200 " + labelHeight + " 1 \r\n");
        // Puts a divider at y 85, before the 10 gap and the waybill section.
        drawHorizontalLine();
        currentY += 10;
        //印运单号
        printWaybill();

        printStation();
        //印收件人信息
        printReceiver();

        //印寄件人信息
        printSender();

        //印物件信息
        printDetails();
        // Called after printDetails, so currentY is the bottom of the label. Both calls use
        // rightEdge or pageWidth as x, from y 90 down to that bottom.
        printer.a(originX, rightEdge, 90, rightEdge,
                currentY);
        printer.a(originX, pageWidth, 90, pageWidth,
                currentY);
    }
    /**
     * 打印运单号
     */
    protected void printWaybill() {

        // The barcode sits at marginX + 100, 10 below the cursor, with height 50. The number text
        // is at x 205, 68 below the cursor, and 已实名 is at marginX, 65 below. The block is
        // barcodeHeight + 50 = 100 tall.
        String wayBillId = express.wayBillId;
        int barcodeWidth = 100, barcodeHeight = 50;
        printer.a(marginX+barcodeWidth, currentY+10, wayBillId,
                12, 0, 2, barcodeHeight);
        drawText(205,
                currentY + barcodeHeight+18, wayBillId, textSize);

        drawText(marginX, currentY+15 + barcodeHeight, "已实名", textSize);
        currentY += barcodeHeight+50;
        drawHorizontalLine();
    }
    /**
     * 打印收件人信息
     */
    protected void printReceiver() {
        // 收 sits 10 to the right of marginX. The left vertical runs for one rowHeight, while the
        // right one at x 430 runs for rowHeight * 2 so it also covers the sender row.
        int currentX = marginX;
        setBold(1);
        drawText(currentX + 10, currentY + 50, "收", boldTextSize);
        currentX += 56;
        //画第一条竖线
        printer.a(originX, currentX,
                currentY,
                currentX, currentY + rowHeight);
        //画右侧竖线
        printer.a(originX, labelWidth - 30
                        - (columnWidth), currentY,
                labelWidth - 30 - (columnWidth),
                currentY + rowHeight*2);

        // express must be a SubExpress; any other Express type throws ClassCastException here.
        SubExpress subexpress = (SubExpress) express;
        //打印优先送 标识
        if (PriorityDelivery.isPriority(CompontApplication
                .getInstance().getCompanyCode(), region, subexpress.goodsTimeType)) {

            String youxian = "优先送";
            // posXPrio = 580 - 30 - 80 - 10 = 460 and deltaY = (280 - 40) / 3 = 80. The three
            // characters therefore sit at currentY + 60, + 140 and + 220, which reaches into the
            // sender row.
            int posXPrio = labelWidth - 30 - columnWidth * 2 /3 - 10;
            int deltaY = (rowHeight * 2-10*4)/youxian.length();
            for(int i = 0; i < youxian.length(); i++){

                drawText( posXPrio, currentY
                                + 60+ deltaY * i,
                        youxian.substring(i, i+1) , boldTextSize);
            }
        }
        setBold(0);

        currentX += 10;
        setBold(1);
        String name = express.receiverAddress.name
                + "  "
                + express.receiverAddress.phones[0];
        // The name sits lineSpacing below the cursor. Address lines start at textSize + 25 and
        // then step by textSize + 20.
        drawText( currentX,
                currentY + lineSpacing,
                name, textSize);
        String street = express.receiverAddress.area;
        if ((street != null)
                && (street.contains("-"))) {
            street = street.replace("-", "");
        }
        String address = street
                + express.receiverAddress.detailAddress;
        // A 35-character address prints as characters 0-13, 14-27 and 28-34, with the third line
        // uncapped. A 20-character address prints as 0-13 and 14-19.
        if (address.length() > addressCharsPerLine) {
            String address1,address2,address3;
            address1 = address.substring(0, addressCharsPerLine);
            address2 = address.substring(addressCharsPerLine);

            drawText( currentX,
                    currentY + 25
                            + textSize,
                    address1,
                    textSize);
            if(address2.length()> addressCharsPerLine){
                address2 = address.substring(addressCharsPerLine, addressCharsPerLine * 2);
                address3 = address.substring(addressCharsPerLine * 2);

                drawText( currentX,
                        currentY + 45
                                + textSize * 2,
                        address2,
                        textSize);
                drawText( currentX,
                        currentY + 65
                                + textSize * 3,
                        address3,
                        textSize);
            }else{
                address2 = address.substring(addressCharsPerLine);
                drawText( currentX,
                        currentY + 45
                                + textSize * 2,
                        address2,
                        textSize);
            }

        } else {
            drawText( currentX,
                    currentY + 25
                            + textSize,
                    address, textSize);
        }
        setBold(0);
        // The row ends at exactly rowHeight. Its divider runs from x 0 to the right column at 430,
        // so the right column stays undivided between the receiver and sender rows.
        currentY += rowHeight;
        printer.a(originX,0,currentY, labelWidth - 30 - (columnWidth), currentY);
    }
    /**
     * 打印寄件人信息
     */
    protected void printSender() {

        // Repeats the receiver layout without bold text or the priority mark. It draws its own
        // one-row left vertical because the receiver's covers only the receiver row.
        int currentX = marginX;
        setBold(1);
        drawText( currentX + 10, currentY + 50, "寄", boldTextSize);

        setBold(0);
        currentX += 56;
        //画第一条竖线
        printer.a(originX, currentX,
                currentY,
                currentX, currentY + rowHeight);

        currentX += 10;
        String name = express.sendAddress.name
                + " "
                + express.sendAddress.phones[0];
        drawText( currentX,
                currentY + lineSpacing,
                name, textSize);
        String street = express.sendAddress.area;
        if ((street != null)
                && (street.contains("-"))) {
            street = street.replace("-", "");
        }
        String address = street
                + express.sendAddress.detailAddress;
        if (address.length() > addressCharsPerLine) {
            String address1,address2,address3;
            address1 = address.substring(0, addressCharsPerLine);
            address2 = address.substring(addressCharsPerLine);

            drawText( currentX,
                    currentY + 25
                            + textSize,
                    address1,
                    textSize);
            if(address2.length()> addressCharsPerLine){
                address2 = address.substring(addressCharsPerLine, addressCharsPerLine * 2);
                address3 = address.substring(addressCharsPerLine * 2);

                drawText( currentX,
                        currentY + 45
                                + textSize * 2,
                        address2,
                        textSize);
                drawText( currentX,
                        currentY + 65
                                + textSize * 3,
                        address3,
                        textSize);
            }else{
                address2 = address.substring(addressCharsPerLine);
                drawText( currentX,
                        currentY + 45
                                + textSize * 2,
                        address2,
                        textSize);
            }

        } else {
            drawText( currentX,
                    currentY + 25
                            + textSize,
                    address, textSize);
        }
        // The sender row is exactly rowHeight tall and closes with a full-width divider.
        currentY += rowHeight;

        drawHorizontalLine();
    }

    /**
     * 打印物件信息、月结账号等信息
     */
    protected void printDetails() {
        // leftTopY keeps the top of the block for the middle vertical drawn at the end. posXTag at
        // 315 separates the left text from the right column.
        int lineHeight = lineSpacing*4 + textSize;
        int posXTag = 315;
        int leftTopY = currentY;
        currentY += lineSpacing;
        int packagesNum = 0;
        SubExpress subexpress = (SubExpress) express;
        String goodsNum = subexpress.zidanNumber;
        if(!StringUtils.isEmpty(goodsNum)){
            // The count is zidanNumber plus one, and an empty value prints 1.
            packagesNum = Integer.parseInt(goodsNum) + 1;
        }else{
            packagesNum = 1;
        }
        drawText( marginX, currentY,
                "物品类型:" + subexpress.goodsType
                        + " 件数:" + packagesNum, textSize);
        String accountStr = express.treatyAccount.accountNo;
        // A null or empty account number prints as "-".
        if(accountStr == null || accountStr.equals("")){
            accountStr = "-";
        }
        drawText( posXTag+5, currentY+10,"月结账号:"+accountStr, textSize);
        String payMethod = getPayTypeName(express.paymentType);
        // A payment type named 到付 is shown alone; any other gets the payType name appended.
        if(!"到付".equals(payMethod)){
            payMethod += getPayTypeName(express.payType);
        }
        drawText( posXTag+5, currentY + stampTextSize + 30, "付款方式:"+ payMethod, textSize);
        currentY += lineHeight;
        String timeType = subexpress.goodsTimeType;
        drawText( marginX, currentY, "时效类型:"+timeType, textSize);
        currentY += lineHeight;
        // Uses rightEdge and posXTag as x at the current y, which marks off the left column before
        // the weight and fee rows.
        printer.a(originX,
                rightEdge, currentY, posXTag, currentY);
        currentY += 10;
        String weight = "重量:" + getWeight() + "kg";
        drawText( marginX, currentY, weight, textSize);
        float feeValue = PriceUtil.parsePrice(subexpress.postage);
        drawText(160, currentY,
                "运费:" + String.format("%.0f", feeValue), textSize);

        // An empty postage or poundtage adds nothing. "%.0f" rounds half up, so 12.5 + 1 prints
        // 14.
        float totalFee = 0;
        if(!subexpress.postage.equals("")){
            totalFee += PriceUtil.parsePrice(subexpress.postage);
        }
        if(!subexpress.poundtage.equals("")){
            totalFee += PriceUtil.parsePrice(subexpress.poundtage);
        }
        setBold(1);
        drawText(posXTag+5, currentY + 20,
                "费用总计:" + String.format("%.0f", totalFee), boldTextSize);
        setBold(0);
        // Adding a double to the int currentY narrows the result implicitly and truncates the
        // fraction. With a lineHeight of 40, the cursor moves 48.
        currentY += lineHeight*1.2;
        String moneyToCollect = "-";
        if (express.collAmount != 0) {
            moneyToCollect = String.valueOf(express.collAmount);
        }
        drawText(marginX, currentY,
                "代收款:" + moneyToCollect, textSize);
        float insuranceFee = PriceUtil.parsePrice(subexpress.poundtage);
        drawText(160, currentY,
                "保价费:" + String.format("%.0f", insuranceFee), textSize);

        currentY += lineHeight*1.2;
        //画一条分割线
        printer.a(originX,
                rightEdge, currentY, pageWidth, currentY);

        // A note longer than 12 characters is split once: the first 12 characters go on one line
        // and the whole remainder, uncapped, goes on a second line.
        if(express.orderNote.length() > this.noteLineLength){
            drawText(marginX, currentY + 10,
                    express.orderNote.substring(0, this.noteLineLength) , textSize);
            drawText(marginX, currentY + lineHeight + 10,
                    express.orderNote.substring(this.noteLineLength) , textSize);
        }else{
            drawText(marginX, currentY + 10,
                    express.orderNote , textSize);
        }

        // The courier name is left blank when no courier is set or when realName is null.
        String worker = CompontApplication.courier != null?
                CompontApplication.courier.realName:null;
        String courierInfo = "取件员:"
                + ((worker != null) ? worker : "");
        drawText(posXTag+5, currentY+ 10, courierInfo,
                textSize);
        drawText(posXTag + 45, currentY + lineHeight + 10, "已验视", stampTextSize);
        // Truncated to int when added, so the cursor moves 96 for a lineHeight of 40. The middle
        // vertical then runs at posXTag from leftTopY down to this cursor.
        currentY += lineHeight*2.4;
        //画中间的竖线
        printer.a(originX,
                posXTag, leftTopY, posXTag, currentY);
        drawHorizontalLine();
        // The print time uses the device clock in yyyy-MM-dd HH:mm format.
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(System.currentTimeMillis());
        drawText(marginX, currentY + 10,
                "打印时间:"+formater.format(date)+" 签收:", textSize);
        // Uses y = currentY + lineHeight + 10, from rightEdge to pageWidth. The cursor then moves
        // to that same y, which becomes the bottom used by printLabel's closing calls.
        printer.a(originX, rightEdge, currentY+lineHeight+10, pageWidth, currentY+lineHeight+10);
        currentY += lineHeight+10;
    }

}
