package app.core;

import java.util.Random;

public class DigitInserter {
        public String insertRandomDigit(String input) {
            Random random = new Random();
            char randomDigit = (char) ('0' + random.nextInt(10)); // Genera un dígito entre '0' y '9'
            int position = random.nextInt(input.length()+1); // Posición aleatoria en el string original
            
            return input.substring(0, position) + randomDigit + input.substring(position);
        }
    }
