/*
 * Result holder with an error text, an isSuccess flag and a message, all public; toString prints
 * the three for logging.
 */
package cn.lorvotra.app.TrafficMall.javabean;

public class TugouPay
{
    public String error;
    public boolean isSuccess;
    public String msg;
    public TugouPay()
    {
    }

    @Override
    public String toString()
    {
        return "TugouPay{" +
                "error='" + error + '\'' +
                ", isSuccess=" + isSuccess +
                ", msg='" + msg + '\'' +
                '}';
    }
}
