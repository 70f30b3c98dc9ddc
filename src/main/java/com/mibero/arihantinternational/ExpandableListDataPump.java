/*
 * Builds the data for a list of six service sections. Each section title is a key mapped to a
 * one-item list holding its description text. getData builds new strings, lists and map on every
 * call, so the result shares no state between callers. Descriptions mark bullet lines with a tab
 * and a middle dot, each line separated by a newline.
 */
package com.mibero.arihantinternational;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpandableListDataPump {
    /**
     * Returns a fresh mutable HashMap each time, so a caller may edit it without affecting later
     * calls.
     */
    public static HashMap<String, List<String>> getData() {
        HashMap<String, List<String>> expandableListDetail = new HashMap<String, List<String>>();
        // Strings joined with + across lines form one description; the embedded \n and \t only lay
        // out correctly if the view showing them keeps line breaks and tabs.
        String cos = "Couriers have fast emerged as one of the most convenient and affordable modes of goods delivery. We are one of the most renowned Courier Service providers in India. The organization utilizes the services of some of the largest courier companies like DHL, TNT, FedEx and UPS.\nSome of the key features of our courier services are as follows:\n" +
                "\t·     Speed\n" +
                "\t·     Tracking\n\t·     Security\n\t·     Signature\n\t·     Specialization and individualization\n" +
                "We also look forward to strengthen our market position in the domain of courier services.";
        String ics = "Meridian Express Logistics has spread its wings not only within the country but also outside the country. We offer a wide variety of services tailored to meet all your needs and are committed to you 24 x 7 level of service.";
        String cs = "We are one of the most distinguished Cargo Service Providers based in India. Our freight and cargo services are appreciated by the clients for their punctuality and safety measures. We also offer sea shipping services, domestic cargo services and air shipping services.";
        String sss = "We are also engaged in providing Sea Shipping Services to our clients who need to ship their bulk consignments to different parts of the world. Our sea shipping services are mainly availed by companies which need to transport heavy goods and products to different parts of the world. Some of the features of our sea shipping services are as follows: \n" +
                "\t·     Suitable for shipping bulk and heavy goods\n\t·     Ensured safety of products\n" +
                "\t·     Can reach to otherwise inaccessible coastal areas";
        String ass = "The organization also specializes in providing excellent Air Shipping Services to its clients. These are suitable for shipping of products and material via air, which is the fastest mode of transportation. We also have associations with some of the reputed airline services for shipping bulk consignment of various MNCs. Our services are also availed by individuals who want their goods and cargo to be shipped in shortest possible time. Some of the features of our air shipping services are as follows:\n" +
                "\t·     Impeccable delivery time\n" +"\t·     Fast and secured";
        String iacs = "Indian economy is witnessing an unprecedented growth and expansion. This has led to a greater trading and exchange of goods and services. We provide effective and affordable international air Cargo Services for companies and business establishments which need to transport their heavy and bulk shipments by air. Our services are rendered as per the specifications and budget of the clients. We have the reputation of delivering the cargo well within the stipulated time to any part of World. Some of the features of our international air cargo services are as follows:\n" +
                "\t·     Timely delivery\n" +"\t·     Options of all three major transport routes, air, available\n" +
                "\t·     Suitable for heavy consignments\n\t·     Ensured safety\n" +  "\t·     Reliable process approach";

        // Each list holds exactly one string, so every section expands to a single child entry.
        List<String> couriers = new ArrayList<String>();
        couriers.add(cos);

        List<String> icouriers = new ArrayList<String>();
        icouriers.add(ics);

        List<String> cargo = new ArrayList<String>();
        cargo.add(cs);

        List<String> seas = new ArrayList<String>();
        seas.add(sss);

        List<String> air = new ArrayList<String>();
        air.add(ass);

        List<String> iair = new ArrayList<String>();
        iair.add(iacs);

        // A HashMap iterates in hash order, not in the order of these puts. Any list built from
        // keySet() may therefore show the sections in a different sequence.
        expandableListDetail.put("International Air Cargo Services", iair);
        expandableListDetail.put("Air Shipping Services", air);
        expandableListDetail.put("Sea Shipping Services", seas);
        expandableListDetail.put("Cargo Services", cargo);
        expandableListDetail.put("International Courier Service", icouriers);
        // Keys are unique here; a repeated title would replace the earlier list rather than add a
        // second section.
        expandableListDetail.put("Courier Services", couriers);
        return expandableListDetail;
    }
}
